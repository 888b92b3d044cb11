/*
 * Holds one content item as the API returns it: identifiers and keys, titles and texts,
 * timestamps, an image and a video object.
 */
package com.elletec.networklayer.pojo.rtl;

public class RTLApiResponseItem
{
    public String Uuid;
    /**
     * Boxed Long, so a date missing from the data stays null rather than becoming 0.
     */
    public Long DateCreated;
    public Long DateModified;
    public String ClassName;
    public String Title;
    public String MostSpecificS4MKey;
    public String AbstractKey;
    public String LinkToUrl;
    public String LinkDisplayName;
    public String Description;
    public String ContentTypeName;
    public String SeasonKey;
    public String OrderNr;
    public String Duration;
    public Long LastBroadcastDate;
    public Long BroadcastDate;
    public FeaturedImage Image;
    public VideoObject VideoObject;

    public RTLApiResponseItem()
    {
    }
}
