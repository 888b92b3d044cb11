/*
 * Describes one video with its keys, titles, rating and tags; the date fields are longs, while
 * Duration is kept as a string.
 */
package com.elletec.networklayer.pojo.rtl;

public class VideoObject {

    public String Uuid;
    public String AbstractKey;
    public String AbstractTitle;
    public String SeasonKey;
    public String MostSpecificS4MKey;
    public String Title;
    public String Description;
    public long DateModified;
    public long DateCreated;
    public long LastBroadcastDate;
    public long BroadcastDate;
    public String Duration;
    public int OrderNr;
    public String ClassName;
    public String ContentTypeName;
    public String NicamRating;
    public String Keywords;
    public String Topics;
    public String Emotions;

}
