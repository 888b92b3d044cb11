/*
 * Carries one time span with its tariff, model and preview flag, and can be written to and rebuilt
 * from an Android Parcel.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

public class Timeframe implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order, and readFromParcel must read them back in that same
     * order, field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(stop);
        dest.writeInt(tariff);
        dest.writeString(model);
        // The boolean is stored as an int: 1 for true and 0 for false.
        dest.writeInt(is_preview ? 1 : 0);
    }

    private void readFromParcel(Parcel source) {
        start = source.readInt();
        stop = source.readInt();
        tariff = source.readInt();
        model = source.readString();
        // Only the value 1 reads back as true; any other int gives false.
        is_preview = source.readInt() == 1;
    }

    public static final Creator<Timeframe> CREATOR = new Creator<Timeframe>() {
        @Override
        public Timeframe createFromParcel(Parcel source) {
            return new Timeframe(source);
        }

        @Override
        public Timeframe[] newArray(int size) {
            return new Timeframe[size];
        }
    };

    public int start;
    public int stop;
    public int tariff;
    public String model;
    public boolean is_preview;

    public Timeframe() {

    }

    public Timeframe(Parcel source) {
        readFromParcel(source);
    }
}
