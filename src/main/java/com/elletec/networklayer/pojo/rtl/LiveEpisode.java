/*
 * Holds one episode's number, title, description, key and Nicam value, which can pass through a
 * Parcel and be sorted by number.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveEpisode implements Parcelable, Comparable<LiveEpisode> {
    public int EpisodeNumber;
    public String Title;
    public String Description;
    public String EpisodeKey;
    public String Nicam;

    public LiveEpisode() {

    }

    public LiveEpisode(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<LiveEpisode> CREATOR = new Parcelable.Creator<LiveEpisode>() {
        @Override
        public LiveEpisode createFromParcel(Parcel in) {
            return new LiveEpisode(in);
        }

        @Override
        public LiveEpisode[] newArray(int size) {
            return new LiveEpisode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sorts by EpisodeNumber descending: with this at 2 and o at 7 the result is 5, which places
     * episode 7 first.
     */
    @Override
    public int compareTo(LiveEpisode o) {
        return o.EpisodeNumber - EpisodeNumber;
    }

    /**
     * The order here is key, title, Nicam, description, number, not the declaration order;
     * readFromParcel must read in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(EpisodeKey);
        dest.writeString(Title);
        dest.writeString(Nicam);
        dest.writeString(Description);
        dest.writeInt(EpisodeNumber);
    }

    private void readFromParcel(Parcel in) {
        EpisodeKey = in.readString();
        Title = in.readString();
        Nicam = in.readString();
        Description = in.readString();
        EpisodeNumber = in.readInt();
    }
}
