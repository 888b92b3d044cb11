/*
 * Stores a calendar date as year, month and day, with the month counted from 1, and converts it to
 * and from java.util.Date. create reads a Date or an epoch-millisecond value through a Calendar in
 * the device's default time zone, adding 1 to Calendar's month, which counts from 0. toDate
 * reverses this and returns midnight of that day. The Parcel constructor and writeToParcel send
 * the three ints in the same order.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateValue implements Parcelable {

    private int mYear;

    /**
     * Holds a month from 1 to 12, not Calendar's 0-based value.
     */
    private int mMonth;

    private int mDay;

    private static final int DEFAULT_YEAR = 1990;

    private static final int DEFAULT_MONTH = 1;

    private static final int DEFAULT_DAY = 1;

    /**
     * Starts at 1990-01-01; create replaces all three fields after using this constructor.
     */
    public DateValue() {
        this(DEFAULT_YEAR, DEFAULT_MONTH, DEFAULT_DAY);
    }

    public DateValue(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    /**
     * Treats dateMs as milliseconds since the epoch and takes the date as seen in the default time
     * zone, so the same instant can give different days on devices in different zones.
     */
    public static DateValue create(long dateMs) {
        return create(new Date(dateMs));
    }

    public static DateValue create(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);

        DateValue dateValue = new DateValue();
        dateValue.mYear = cal.get(Calendar.YEAR);
        // Calendar counts months from 0. Example: a Date in March gives MONTH = 2, stored as 3.
        dateValue.mMonth = cal.get(Calendar.MONTH) + 1;
        dateValue.mDay = cal.get(Calendar.DAY_OF_MONTH);

        return dateValue;
    }

    /**
     * Returns 00:00:00.000 of the stored day in the default time zone. Example: DateValue(2020, 3,
     * 15) sets MONTH to 2 and yields 15 March 2020 at midnight. The time fields are cleared
     * because getInstance starts from the current time.
     */
    public Date toDate() {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, mDay);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Reads year, month and day in the order writeToParcel writes them.
     */
    protected DateValue(Parcel in) {
        mYear = in.readInt();
        mMonth = in.readInt();
        mDay = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mYear);
        dest.writeInt(mMonth);
        dest.writeInt(mDay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DateValue> CREATOR = new Creator<DateValue>() {
        @Override
        public DateValue createFromParcel(Parcel in) {
            return new DateValue(in);
        }

        @Override
        public DateValue[] newArray(int size) {
            return new DateValue[size];
        }
    };
}
