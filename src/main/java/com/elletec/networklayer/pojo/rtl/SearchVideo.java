/*
 * Holds one search hit and converts it into a Material. Hits order by LastBroadcastDate.
 */
package com.elletec.networklayer.pojo.rtl;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SearchVideo implements Comparable<SearchVideo>
{
    public String ClassName;
    public String Title;
    public String Model;
    public String AbstractKey;
    public String MostSpecificS4MKey;
    public long LastBroadcastDate;
    public String Duration;
    public boolean Sequential;
    public String ContentTypeName;
    public String Uuid;

    /**
     * Copies the shared fields and turns LastBroadcastDate, read as epoch milliseconds, into
     * Material's date string. When ClassName is empty, ContentTypeName must be non-null.
     */
    public Material toMaterial()
    {
        Material m = new Material();
        m.title = Title;
        m.abstract_key = AbstractKey;
        m.uuid = Uuid;
        m.duration = Duration;
        m.classname = ClassName;

        // fall back to the content type for abstracts without a class name
        if (TextUtils.isEmpty(m.classname) && ContentTypeName.equals("tvabstract"))
        {
            m.classname = ContentTypeName;
        }

        m.model = Model;
        // A fixed English locale and the UTC zone keep the text independent of the device's
        // language and time zone.
        SimpleDateFormat format = new SimpleDateFormat(Material.DATE_FORMAT, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        m.dateTime = format.format(new Date(LastBroadcastDate));
        return m;
    }

    @Override
    public int compareTo(SearchVideo another)
    {
        // Ascending: the hit with the earlier LastBroadcastDate sorts first.
        return Comparators.LASTBROADCASTDATE.compare(this, another);
    }

    public static class Comparators
    {
        public static Comparator<SearchVideo> LASTBROADCASTDATE = (v1, v2)
                -> Long.valueOf(v1.LastBroadcastDate).compareTo(v2.LastBroadcastDate);
    }
}
