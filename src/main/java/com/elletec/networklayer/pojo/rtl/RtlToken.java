/*
 * Represents a signed user token with a creation time, which counts as valid for eight minutes
 * from that time. mapFromDto builds one from a DTO whose timestamp is a string of seconds since
 * the epoch. The timestamp is held as a Date in milliseconds and exposed again in whole seconds.
 * The profile is optional, is set after construction and travels with the token through the
 * parcel.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RtlToken implements Parcelable
{
    /**
     * In minutes. isValid multiplies it by ONE_MINUTE_IN_MILLIS, giving 480000 ms.
     */
    private static final long TOKEN_VALIDITY_PERIOD = 8L;
    private static final long ONE_MINUTE_IN_MILLIS = 60000L;
    private final String mUid;
    private final String mSignature;
    private Date mTimestamp;
    private String mProfile;

    public RtlToken(String uid, String signature, Date timestamp)
    {
        mUid = uid;
        mSignature = signature;
        mTimestamp = timestamp;
    }

    public String getUid()
    {
        return mUid;
    }

    public String getSignature()
    {
        return mSignature;
    }

    public Date getTimestamp()
    {
        return mTimestamp;
    }

    public long getTimestampSeconds()
    {
        // Whole seconds, truncated: a timestamp of 1500999 ms gives 1500.
        return TimeUnit.MILLISECONDS.toSeconds(mTimestamp.getTime());
    }

    public String getFormattedTimestamp()
    {
        // The seconds value as a decimal string, for example "1500".
        return String.valueOf(getTimestampSeconds());
    }

    public void setProfile(String profile)
    {
        this.mProfile = profile;
    }

    public String getProfile()
    {
        return mProfile;
    }

    public static RtlToken mapFromDto(XLUidToken xlUidToken)
    {
        // signatureTimestamp must be a decimal string of seconds: "1500" becomes 1500000 ms, and a
        // non-numeric value throws NumberFormatException.
        long timeStampLong = TimeUnit.SECONDS.toMillis(Long.parseLong(xlUidToken.signatureTimestamp));
        Date timestamp = new Date(timeStampLong);
        return new RtlToken(xlUidToken.UID, xlUidToken.UIDSignature, timestamp);
    }

    public boolean isValid()
    {
        // Valid while now is strictly before the timestamp plus 480000 ms. A token stamped at t
        // has expired at exactly t + 480000.
        long expiryTimestampMillis = mTimestamp.getTime() + TOKEN_VALIDITY_PERIOD * ONE_MINUTE_IN_MILLIS;
        Date expiryDate = new Date(expiryTimestampMillis);
        return expiryDate.after(new Date(System.currentTimeMillis()));
    }

    protected RtlToken(Parcel in)
    {
        mUid = in.readString();
        mSignature = in.readString();
        mProfile = in.readString();
        // The timestamp comes back as a millisecond long.
        mTimestamp = new Date(in.readLong());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Same order as the Parcel constructor reads: uid, signature, profile, timestamp.
        dest.writeString(mUid);
        dest.writeString(mSignature);
        dest.writeString(mProfile);
        dest.writeLong(mTimestamp.getTime());
    }

    public static final Parcelable.Creator<RtlToken> CREATOR = new Parcelable.Creator<RtlToken>()
    {
        @Override
        public RtlToken createFromParcel(Parcel in)
        {
            return new RtlToken(in);
        }

        @Override
        public RtlToken[] newArray(int size)
        {
            return new RtlToken[size];
        }
    };
}
