/*
 * Holds a title and key that can pass through a Parcel and be sorted by title.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveAbstract implements Parcelable, Comparable<LiveAbstract> {
    public String AbstractKey;
    public String Title;

    public LiveAbstract() {

    }

    public LiveAbstract(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<LiveAbstract> CREATOR = new Parcelable.Creator<LiveAbstract>() {
        @Override
        public LiveAbstract createFromParcel(Parcel in) {
            return new LiveAbstract(in);
        }

        @Override
        public LiveAbstract[] newArray(int size) {
            return new LiveAbstract[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A title whose first character lies from 'A' to '[' comes before every other title. Two such
     * titles compare by that first character alone, so Alpha and Apex compare equal. Two titles
     * outside that range use a case-insensitive full comparison. Title must be non-null and
     * non-empty on both sides, or charAt throws.
     */
    @Override
    public int compareTo(LiveAbstract o) {
        char leftChar = this.Title.charAt(0);
        char rightChar = o.Title.charAt(0);

        // check for letters first
        if ( (leftChar >= 'A' && leftChar <= '[') && (rightChar >= 'A' && rightChar <= '[') ) {
            return leftChar - rightChar;
        } else if (leftChar >= 'A' && leftChar <= '[') {
            return -1;
        } else if (rightChar >= 'A' && rightChar <= '[') {
            return 1;
        } else {
            // check for other characters (numbers, etc)
            return this.Title.compareToIgnoreCase(o.Title);
        }

    }

    /**
     * Writes Title before AbstractKey, the same order readFromParcel reads them in.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Title);
        dest.writeString(AbstractKey);
    }

    private void readFromParcel(Parcel in) {
        Title = in.readString();
        AbstractKey = in.readString();
    }
}
