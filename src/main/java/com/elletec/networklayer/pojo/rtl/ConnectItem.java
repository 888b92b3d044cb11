/*
 * Describes a connect card with a star image and text, an optional audio-sync channel requirement,
 * and the inherited schedule, tracking and URL fields. It can be sent through an Android Parcel
 * and has value-based equals and hashCode. Unlike CommunicationItem, showOnHome here depends on
 * the private ShowOnHome field. The Parcel constructor and writeToParcel must keep the same field
 * order, which differs from CommunicationItem's order.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectItem extends BaseConnectItem implements Parcelable {

    public String StarImageUrl;

    public String StarText;

    /**
     * Private, so it is set only through the Parcel constructor or by whatever populates the
     * object, and read through showOnHome.
     */
    private boolean ShowOnHome;

    public String RequireAudioSyncOnChannel;

    @Override
    public boolean showOnHome() {
        return this.ShowOnHome;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means an object of any other class, a subclass included, is never
        // equal.
        if (o == null || getClass() != o.getClass()) return false;

        ConnectItem that = (ConnectItem) o;

        if (FromDateTime != that.FromDateTime) return false;
        if (UntilDateTime != that.UntilDateTime) return false;
        if (ShowOnHome != that.ShowOnHome) return false;
        if (Order != that.Order) return false;
        if (StarImageUrl != null ? !StarImageUrl.equals(that.StarImageUrl) : that.StarImageUrl != null) return false;
        if (StarText != null ? !StarText.equals(that.StarText) : that.StarText != null) return false;
        if (ImageUrl != null ? !ImageUrl.equals(that.ImageUrl) : that.ImageUrl != null) return false;
        if (RequireAudioSyncOnChannel != null ? !RequireAudioSyncOnChannel.equals(that.RequireAudioSyncOnChannel) : that.RequireAudioSyncOnChannel != null)
            return false;
        if (TrackingCode != null ? !TrackingCode.equals(that.TrackingCode) : that.TrackingCode != null)
            return false;
        if (HideNavigationBar != that.HideNavigationBar)
            return false;
        // Ends with Url, so two items with all other fields matching still differ if one Url is
        // null and the other is not.
        return Url != null ? Url.equals(that.Url) : that.Url == null;

    }

    @Override
    public int hashCode() {
        // Covers the same eleven fields as equals, so equal items hash alike, even though the
        // order of the fields differs from equals.
        int result = StarImageUrl != null ? StarImageUrl.hashCode() : 0;
        result = 31 * result + (StarText != null ? StarText.hashCode() : 0);
        result = 31 * result + (ImageUrl != null ? ImageUrl.hashCode() : 0);
        result = 31 * result + (int) (FromDateTime ^ (FromDateTime >>> 32));
        result = 31 * result + (int) (UntilDateTime ^ (UntilDateTime >>> 32));
        result = 31 * result + (ShowOnHome ? 1 : 0);
        result = 31 * result + (RequireAudioSyncOnChannel != null ? RequireAudioSyncOnChannel.hashCode() : 0);
        result = 31 * result + (Url != null ? Url.hashCode() : 0);
        result = 31 * result + (TrackingCode != null ? TrackingCode.hashCode() : 0);
        result = 31 * result + Order;
        // The byte cast still yields 0 or 1, so the result matches the plain int form.
        result = 31 * result + (byte)(HideNavigationBar ? 1 : 0);
        return result;
    }

    /**
     * Reads in the order writeToParcel writes: star strings, image, two longs, a byte, three
     * strings, an int, then the last byte. A change on one side alone misaligns every later read.
     */
    protected ConnectItem(Parcel in) {
        StarImageUrl = in.readString();
        StarText = in.readString();
        ImageUrl = in.readString();
        FromDateTime = in.readLong();
        UntilDateTime = in.readLong();
        ShowOnHome = in.readByte() != 0;
        RequireAudioSyncOnChannel = in.readString();
        Url = in.readString();
        TrackingCode = in.readString();
        Order = in.readInt();
        HideNavigationBar = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(StarImageUrl);
        dest.writeString(StarText);
        dest.writeString(ImageUrl);
        dest.writeLong(FromDateTime);
        dest.writeLong(UntilDateTime);
        dest.writeByte((byte) (ShowOnHome ? 1 : 0));
        dest.writeString(RequireAudioSyncOnChannel);
        dest.writeString(Url);
        dest.writeString(TrackingCode);
        dest.writeInt(Order);
        dest.writeByte((byte) (HideNavigationBar ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConnectItem> CREATOR = new Creator<ConnectItem>() {
        @Override
        public ConnectItem createFromParcel(Parcel in) {
            return new ConnectItem(in);
        }

        @Override
        public ConnectItem[] newArray(int size) {
            return new ConnectItem[size];
        }
    };
}
