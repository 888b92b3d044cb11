/*
 * Parcelable season record that also sorts: compareTo orders by volgnr descending, then by key
 * ascending with a null key taken as empty. The parcel carries key, name and volgnr in that order
 * both ways.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

/** A season of a programme; ordered newest first by its number, then by its key (an empty season sorts last). */
public class Season implements Parcelable, Comparable<Season> {
    public String key;
    public String name;
    public int volgnr;

    public Season() {
    }

    protected Season(Parcel in) {
        key = in.readString();
        name = in.readString();
        volgnr = in.readInt();
    }

    @Override
    public int compareTo(Season other) {
        if (volgnr != other.volgnr) {
            // Arguments are swapped to sort descending: volgnr 3 against 5 gives compare(5, 3),
            // which is positive, so season 5 comes first.
            return Integer.compare(other.volgnr, volgnr);
        }
        // A null key becomes "", which sorts before any non-empty key; two null keys with equal
        // volgnr compare as 0.
        String thisKey = key == null ? "" : key;
        return thisKey.compareTo(other.key == null ? "" : other.key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeInt(volgnr);
    }

    public static final Creator<Season> CREATOR = new Creator<Season>() {
        @Override
        public Season createFromParcel(Parcel in) {
            return new Season(in);
        }

        @Override
        public Season[] newArray(int size) {
            return new Season[size];
        }
    };
}
