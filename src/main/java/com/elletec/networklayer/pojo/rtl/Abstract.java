/*
 * Holds one program entry with its artwork, feed and text fields, and can be written to and
 * rebuilt from an Android Parcel. The Parcel constructor and writeToParcel must handle the fields
 * in the same order, because a Parcel has no field names. compareTo sorts entries by the first
 * character of name. getAbstractKey picks one identifier from three fields that can each carry it.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Abstract implements Parcelable, Comparable<Abstract> {
    public String coverurl;
    public String itemsurl;
    public String key;
    public String on_page;
    public String name;
    public List<String> name_aliases;
    public String proglogo;
    public String station;
    public String synopsis;
    public boolean is_copy;
    public String abstract_key;
    public boolean showAsFavorite;
    public String abstractKey;

    public Abstract() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * alone shifts every later value into the wrong field.
     */
    protected Abstract(Parcel in) {
        coverurl = in.readString();
        itemsurl = in.readString();
        key = in.readString();
        on_page = in.readString();
        name = in.readString();
        // Reads the list that writeStringList wrote, keeping its place in the sequence.
        name_aliases = in.createStringArrayList();
        proglogo = in.readString();
        station = in.readString();
        synopsis = in.readString();
        is_copy = in.readByte() != 0;
        abstract_key = in.readString();
        showAsFavorite = in.readByte() != 0;
        abstractKey = in.readString();
    }

    public static final Creator<Abstract> CREATOR = new Creator<Abstract>() {
        @Override
        public Abstract createFromParcel(Parcel in) {
            return new Abstract(in);
        }

        @Override
        public Abstract[] newArray(int size) {
            return new Abstract[size];
        }
    };

    //names starting with a character in the 'A'..'[' range come first, ordered by that first character
    @Override
    public int compareTo(Abstract another) {
        // Precondition: both names must be non-null and non-empty, otherwise charAt or the
        // dereference throws before any comparison is made.
        char my = this.name.charAt(0);
        char their = another.name.charAt(0);
        //simplest case - both first characters in range
        if (my >= 'A' && my <= '[' && their >= 'A' && their <= '[') {
            // The range is case-sensitive and includes '[' just after 'Z'. Example: "Bart" vs
            // "Anna" gives 'B' - 'A' = 1, so Anna sorts first; equal first letters return 0
            // whatever follows.
            return my - their;
        }
        //only this reference is in range
        if (my >= 'A' && my <= '[') {
            // Example: "Zoo" vs "apple" returns -1, because lowercase 'a' lies outside the range.
            return -1;
        }
        //only another reference is in range
        if (their >= 'A' && their <= '[') {
            return 1;
        }
        //neither in range - compare the full names
        return this.name.compareToIgnoreCase(another.name);
    }

    /**
     * Returns the first non-null value in the order abstract_key, abstractKey, key, and null when
     * all three are null.
     */
    public String getAbstractKey() {
        if (abstract_key != null) {
            return abstract_key;
        }
        if (abstractKey != null) {
            return abstractKey;
        }
        if (key != null) {
            return key;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverurl);
        dest.writeString(itemsurl);
        dest.writeString(key);
        dest.writeString(on_page);
        dest.writeString(name);
        dest.writeStringList(name_aliases);
        dest.writeString(proglogo);
        dest.writeString(station);
        dest.writeString(synopsis);
        dest.writeByte((byte) (is_copy ? 1 : 0));
        dest.writeString(abstract_key);
        dest.writeByte((byte) (showAsFavorite ? 1 : 0));
        dest.writeString(abstractKey);
    }
}
