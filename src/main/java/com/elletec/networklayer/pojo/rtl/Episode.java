/*
 * Holds one episode's fields as a plain data object that can travel through an Android Parcel, be
 * sorted against other episodes, and be copied into a Material. The Parcel constructor and
 * writeToParcel share one fixed field order, so a new field must sit at the same position in both.
 * Sorting looks only at volgnr. toMaterial maps part of the fields onto Material's differently
 * named fields.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

public class Episode implements Parcelable, Comparable<Episode> {
    public String key;
    public String name;
    public String nicam;
    public String genre;
    public String synopsis;
    public int volgnr;
    public String uuid;
    public String abstractKey;
    public String seasonKey;
    public String episodeKey;
    public int episodeNr;
    public String skoType;

    public String title;
    public String duration;
    public String station;
    public String dateTime;
    public String model;
    public String audience;

    public Episode() {

    }

    /**
     * Reads strings and ints in exactly the order writeToParcel writes them; one mismatch would
     * shift every later value into the wrong field.
     */
    protected Episode(Parcel in) {
        key = in.readString();
        name = in.readString();
        nicam = in.readString();
        genre = in.readString();
        synopsis = in.readString();
        volgnr = in.readInt();
        uuid = in.readString();
        abstractKey = in.readString();
        seasonKey = in.readString();
        episodeKey = in.readString();
        episodeNr = in.readInt();
        skoType = in.readString();

        title = in.readString();
        duration = in.readString();
        station = in.readString();
        dateTime = in.readString();
        model = in.readString();
        audience = in.readString();
    }

    /**
     * Lets Android rebuild an Episode from a Parcel, or allocate an array of them, by delegating
     * to the Parcel constructor.
     */
    public static final Creator<Episode> CREATOR = new Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel in) {
            return new Episode(in);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };

    /**
     * Sorts by volgnr descending: for this.volgnr 3 and o.volgnr 5 the result is 2, so the
     * higher-numbered episode comes first.
     */
    @Override
    public int compareTo(Episode o) {
        return o.volgnr - volgnr;
    }

    /**
     * Builds a new Material by assigning fields one at a time, renaming as it goes: abstractKey
     * goes to abstract_key, audience to ddr_audience and skoType to sko_ty.
     */
    public Material toMaterial() {
        Material material = new Material();
        material.abstract_key = abstractKey;
        material.episode_key = key;
        material.title = title;
        material.nicam = nicam;
        material.synopsis = synopsis;
        material.uuid = uuid;
        material.season_key = seasonKey;
        material.episode_key = episodeKey;
        material.duration = duration;
        material.station = station;
        material.dateTime = dateTime;
        material.ddr_audience = audience;
        material.sko_ty = skoType;
        return material;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(nicam);
        dest.writeString(genre);
        dest.writeString(synopsis);
        dest.writeInt(volgnr);
        dest.writeString(uuid);
        dest.writeString(abstractKey);
        dest.writeString(seasonKey);
        dest.writeString(episodeKey);
        dest.writeInt(episodeNr);
        dest.writeString(skoType);
        dest.writeString(title);
        dest.writeString(duration);
        dest.writeString(station);
        dest.writeString(dateTime);
        dest.writeString(model);
        dest.writeString(audience);
    }
}
