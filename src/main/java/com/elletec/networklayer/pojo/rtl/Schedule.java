/*
 * Holds one scheduled airing: its time, the key of the episode it belongs to and the station. It
 * is parcelable and ordered by time.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.util.DateFormatUtils;

public class Schedule implements Parcelable, Comparable
{
    public long datetime;
    public String episode_key;
    public String station;
    /**
     * Cache for getDateAsString. It is not parceled, so it is rebuilt on the first call after
     * unparceling.
     */
    private transient String mDateString;

    protected Schedule(Parcel in)
    {
        datetime = in.readLong();
        episode_key = in.readString();
        station = in.readString();
    }

    public String getDateAsString(ApiClient apiClient)
    {
        // Formats only once; later calls return the cached string even when given a different
        // ApiClient.
        if (mDateString == null)
        {
            mDateString = DateFormatUtils.formatDate(apiClient, datetime);
        }
        return mDateString;
    }

    @Override
    public int compareTo(Object another)
    {
        // Ascending by datetime. The argument must be a Schedule, as the cast throws
        // ClassCastException otherwise.
        return Long.compare(this.datetime, ((Schedule) another).datetime);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order of these writes must match the Parcel constructor's reads.
        dest.writeLong(datetime);
        dest.writeString(episode_key);
        dest.writeString(station);
    }

    public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>()
    {
        @Override
        public Schedule createFromParcel(Parcel in)
        {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size)
        {
            return new Schedule[size];
        }
    };
}
