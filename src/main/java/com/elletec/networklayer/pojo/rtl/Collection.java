/*
 * Parcelable type with no state: writing puts nothing into the parcel and reading builds a fresh
 * instance, so every parcelled copy is an empty Collection.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

/** The "collection" block of a content response; none of its fields is read. */
public class Collection implements Parcelable {

    public Collection() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            // Nothing was written, so nothing is read and the parcel's read position is left where
            // it was.
            return new Collection();
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
}
