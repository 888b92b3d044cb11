/*
 * Carries twelve string values for analytics reporting and can be sent through an Android Parcel.
 * writeToParcel and readFromParcel must use the same field order, since the Parcel holds only the
 * raw sequence of strings. The Parcel constructor and CREATOR both go through readFromParcel, so
 * the read order is kept in one place.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

public class ComScoreInfo implements Parcelable {

    public ComScoreInfo() {
    }

    /**
     * Delegates to readFromParcel, so the read order is defined in a single method.
     */
    public ComScoreInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order of these twelve writes must match readFromParcel exactly; swapping two lines
        // on one side alone silently exchanges their values.
        out.writeString(action);
        out.writeString(collections);
        out.writeString(site);
        out.writeString(station);
        out.writeString(season_key);
        out.writeString(season_number);
        out.writeString(neerslag);
        out.writeString(temp);
        out.writeString(wind);
        out.writeString(actueel_id);
        out.writeString(actueel_text);
        out.writeString(actueel_image);
    }

    /**
     * Creator required for class implementing the parcelable interface.
     */
    public static final Parcelable.Creator<ComScoreInfo> CREATOR = new Parcelable.Creator<ComScoreInfo>() {
        /**
         * {@inheritDoc}
         */
        public ComScoreInfo createFromParcel(Parcel in) {
            return new ComScoreInfo(in);
        }

        /**
         * {@inheritDoc}
         */
        public ComScoreInfo[] newArray(int size) {
            return new ComScoreInfo[size];
        }
    };


    /**
     * Mirrors writeToParcel one field for one field, with the same sequence.
     */
    private void readFromParcel(Parcel in) {
        action = in.readString();
        collections = in.readString();
        site = in.readString();
        station = in.readString();
        season_key = in.readString();
        season_number = in.readString();
        neerslag = in.readString();
        temp = in.readString();
        wind = in.readString();
        actueel_id = in.readString();
        actueel_text = in.readString();
        actueel_image = in.readString();
    }

    /**
     * These fields are declared after the methods that use them; Java field order does not affect
     * parceling, only the order of the read and write calls does.
     */
    public String action;
    public String collections;
    public String site;
    public String station;
    public String season_key;
    public String season_number;
    public String neerslag;
    public String temp;
    public String wind;
    public String actueel_id;
    public String actueel_text;
    public String actueel_image;
}
