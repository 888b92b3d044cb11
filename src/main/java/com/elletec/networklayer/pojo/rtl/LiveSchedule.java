/*
 * Holds one broadcast slot's start time and keys, which can pass through a Parcel and be sorted by
 * start time. A static helper formats a start-end time range.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class LiveSchedule implements Parcelable, Comparable<LiveSchedule> {
    public long BroadcastStart;
    public String EpisodeKey;
    public String Station;
    public String SeasonKey;
    public String AbstractKey;

    private transient String mDateString;

    /**
     * This is the only constructor, so every instance built in code comes from a Parcel.
     */
    public LiveSchedule(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<LiveSchedule> CREATOR = new Creator<LiveSchedule>() {
        @Override
        public LiveSchedule createFromParcel(Parcel in) {
            return new LiveSchedule(in);
        }

        @Override
        public LiveSchedule[] newArray(int size) {
            return new LiveSchedule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes BroadcastStart first as a long, then the four strings; readFromParcel mirrors this
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(BroadcastStart);
        dest.writeString(EpisodeKey);
        dest.writeString(Station);
        dest.writeString(SeasonKey);
        dest.writeString(AbstractKey);
    }

    private void readFromParcel(Parcel in) {
        BroadcastStart = in.readLong();
        EpisodeKey = in.readString();
        Station = in.readString();
        SeasonKey = in.readString();
        AbstractKey = in.readString();
    }

    /**
     * Orders by BroadcastStart ascending: 100 against 160 gives -60, so the earlier slot comes
     * first.
     */
    @Override
    public int compareTo(LiveSchedule o) {
        return (int)(this.BroadcastStart - o.BroadcastStart);
    }

    /**
     * Takes epoch seconds, multiplies them by 1000 for milliseconds and formats both with HH:mm in
     * the formatter's default time zone. For example, 3600 and 7200 give 01:00 - 02:00 when that
     * zone is UTC.
     */
    public static String getStartEndTimeIn24HourFormat(long startSeconds, long endSeconds) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("NL"));
        calendar.setTimeInMillis(startSeconds * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        String startDateString = sdf.format(calendar.getTime());

        calendar.setTimeInMillis(endSeconds * 1000);
        String endDateString = sdf.format(calendar.getTime());

        return startDateString + " - " + endDateString;
    }
}
