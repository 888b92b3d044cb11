/*
 * Holds one promotional item, with its title, link, image, description, keys and a start and stop
 * timestamp. It can be passed between Android components as a Parcelable.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

public class Promo implements Parcelable
{
    public String Title;
    public String LinkToUrl;
    public String ClassName;
    public String Uuid;
    public long TimeStampStop;
    public long TimeStampStart;
    public String SeasonKey;
    public String Image;
    public String Description;
    public String AbstractKey;

    public Promo()
    {
    }

    /**
     * Used by CREATOR to rebuild a Promo from a parcel.
     */
    public Promo(Parcel source)
    {
        readFromParcel(source);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here differs from the order the fields are declared in. readFromParcel
        // reads in exactly this order, so both must change together or every later field is
        // misread.
        dest.writeLong(TimeStampStart);
        dest.writeLong(TimeStampStop);
        dest.writeString(LinkToUrl);
        dest.writeString(AbstractKey);
        dest.writeString(SeasonKey);
        dest.writeString(Uuid);
        dest.writeString(ClassName);
        dest.writeString(Title);
        dest.writeString(Description);
        dest.writeString(Image);
    }

    /**
     * Mirrors writeToParcel field for field: two longs, then eight strings.
     */
    private void readFromParcel(Parcel source)
    {
        TimeStampStart = source.readLong();
        TimeStampStop = source.readLong();
        LinkToUrl = source.readString();
        AbstractKey = source.readString();
        SeasonKey = source.readString();
        Uuid = source.readString();
        ClassName = source.readString();
        Title = source.readString();
        Description = source.readString();
        Image = source.readString();
    }

    /**
     * Android calls this to rebuild Promo objects and arrays from a parcel.
     */
    public static final Parcelable.Creator<Promo> CREATOR = new Parcelable.Creator<Promo>()
    {
        @Override
        public Promo createFromParcel(Parcel source)
        {
            return new Promo(source);
        }

        @Override
        public Promo[] newArray(int size)
        {
            return new Promo[size];
        }
    };
}
