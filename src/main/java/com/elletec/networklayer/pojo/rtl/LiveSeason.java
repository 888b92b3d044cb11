/*
 * Holds a season key and number that pass through a Parcel and are sorted by number.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveSeason implements Parcelable, Comparable<LiveSeason> {
    /*
     * highes season == "begingezond" --> drop down moet in aflopende volgorde van seizoenen staan!
     */
    public String SeasonKey;
    public int SeasonNumber;


    public LiveSeason() {

    }

    public LiveSeason(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<LiveSeason> CREATOR = new Creator<LiveSeason>() {
        @Override
        public LiveSeason createFromParcel(Parcel in) {
            return new LiveSeason(in);
        }

        @Override
        public LiveSeason[] newArray(int size) {
            return new LiveSeason[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns o minus this, so seasons 1, 3, 2 sort to 3, 2, 1.
     */
    @Override
    public int compareTo(LiveSeason o) {
        return o.SeasonNumber - SeasonNumber;
    }

    /**
     * Writes the key and then the number; readFromParcel reads them back in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SeasonKey);
        dest.writeInt(SeasonNumber);
    }

    private void readFromParcel(Parcel in) {
        SeasonKey = in.readString();
        SeasonNumber = in.readInt();
    }
}
