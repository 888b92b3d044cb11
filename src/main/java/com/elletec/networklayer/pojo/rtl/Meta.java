/*
 * Carries listing metadata from a response, such as page and total counts and base URLs for
 * posters, programme logos and thumbnails, and builds image URLs from them. Only the four counts
 * and four of the base URLs travel through a Parcel; the other string fields are null in an
 * instance rebuilt from one.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

public class Meta implements Parcelable {

    public String analytics;
    public String bcdate;
    public String cf;
    public String d;
    public String fmt;
    public String fun;
    public String jsonp;
    public String model;
    public String nicam_base_url;
    public int nr_of_items_onpage;
    public int nr_of_items_total;
    public int nr_of_videos_onpage;
    public int nr_of_videos_total;
    public String output;
    public String pfrom;
    public String pg;
    public String poster_base_url;
    public String product;
    public String proglogo_base_url;
    public String pto;
    public String sort;
    public String supports_drm;
    public String thumb_base_url;
    public String uuid;
    public String version;

    public Meta() {

    }

    public Meta(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must stay in the same order readFromParcel reads them.
        out.writeString(nicam_base_url);
        out.writeInt(nr_of_items_onpage);
        out.writeInt(nr_of_items_total);
        out.writeInt(nr_of_videos_onpage);
        out.writeInt(nr_of_videos_total);
        out.writeString(poster_base_url);
        out.writeString(proglogo_base_url);
        out.writeString(thumb_base_url);
    }

    private void readFromParcel(Parcel in) {
        nicam_base_url = in.readString();
        nr_of_items_onpage = in.readInt();
        nr_of_items_total = in.readInt();
        nr_of_videos_onpage = in.readInt();
        nr_of_videos_total = in.readInt();
        poster_base_url = in.readString();
        proglogo_base_url = in.readString();
        thumb_base_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Meta> CREATOR = new Creator<Meta>() {
        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }

        @Override
        public Meta createFromParcel(Parcel source) {
            return new Meta(source);
        }
    };

    /**
     * An imageSize below 500 swaps the "720x404" segment of the poster URL for "355x200"; sizes of
     * 500 and above get the URL unchanged. poster_base_url must be non-null.
     */
    public String getBaseThumbUrl(int imageSize) {
        if (imageSize < 500) { // Small sizes use the low resolution poster.
            return poster_base_url.replace("720x404", "355x200");
        }

        return poster_base_url;
    }

    public String getProgrammaLogo(String key) {
        // Logos are grouped by the key's first character, so key "abc" gives the base URL followed
        // by "a/abc.png"; the key must be non-empty.
        return proglogo_base_url + key.charAt(0) + "/" + key + ".png";
    }
}
