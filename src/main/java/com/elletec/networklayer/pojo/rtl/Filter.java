/*
 * Parcelable pair of strings; writeToParcel and the parcel constructor must keep the same order,
 * classname then display, or the two fields swap on the way back.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

/** A section of a programme page: a material class ("uitzending", "eps_fragment", ...) and its title. */
public class Filter implements Parcelable {
    public String classname;
    public String display;

    public Filter() {
    }

    /**
     * Used by CREATOR; it reads in exactly the order writeToParcel wrote, and a null string
     * written with writeString comes back as null.
     */
    protected Filter(Parcel in) {
        classname = in.readString();
        display = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classname);
        dest.writeString(display);
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
