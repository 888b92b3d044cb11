/*
 * Holds one home feed entry and formats its date and duration on demand. Each formatted string is
 * cached in a private field, so later calls skip the work.
 */
package com.elletec.networklayer.pojo.rtl;

import timber.log.Timber;

import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.util.DateFormatUtils;
import com.elletec.networklayer.util.DurationFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class HomeFeedItem {
    private final static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public String title;
    public String synopsis;
    public String nicam;
    public String duration;
    public String uuid;
    public Boolean allowSharing;

    public String dateTime;
    public Integer episodeNr;
    public String abstractKey;
    public String abstractName;

    public String episodeKey;
    public String seasonKey;
    public String station;
    public String skoType;

    public String source;
    public String tariff;
    public String quality;
    public String model;
    public String audience;
    public String analytics;

    private String mParsedDate;
    private String mParsedDuration;

    /**
     * Parses dateTime as a UTC timestamp with milliseconds, truncates it to whole seconds (90,500
     * ms gives 90) and formats it through DateFormatUtils. The apiClient matters only on the first
     * successful call, because the cached result is returned afterwards.
     */
    public String getDateAsString(ApiClient apiClient){
        if(mParsedDate == null){
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            try {
                Date date = sdf.parse(dateTime);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(date.getTime());
                mParsedDate = DateFormatUtils.formatDate(apiClient, seconds);
            } catch (ParseException e) {
                Timber.d(e, "Date couldn't be parsed: %s", dateTime);
            }
        }

        return mParsedDate;
    }

    /**
     * Caches DurationFormatter's output; a null result is recomputed on each call.
     */
    public String getDurationAsString() {
        if (mParsedDuration == null) {
            mParsedDuration = DurationFormatter.format(duration);
        }

        return mParsedDuration;
    }

}
