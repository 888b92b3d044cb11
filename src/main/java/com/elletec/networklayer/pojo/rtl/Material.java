/*
 * Models one video item from the API and works out what the app shows and allows for it. Paid,
 * older-than-a-week and preview state are computed together by determinePaidProperties. This
 * happens on the first isLocked, isOlderBroadCast, isFutureBroadCast or isVideolandContent call,
 * which is why those methods need an ApiClient for server time. The answers are then stored and
 * reused. Dates come from the MyRTL added date, display_date or the ISO dateTime string, and
 * duration text is parsed or formatted on demand into cached fields. The class round-trips through
 * an Android Parcel via a constructor and writeToParcel that must keep the same field order.
 */
package com.elletec.networklayer.pojo.rtl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import util.log.Logger;

import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.util.DateFormatUtils;
import com.elletec.networklayer.util.DurationFormatter;
import com.elletec.networklayer.net.ApiClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Material implements Parcelable {
    /**
     * The 'Z' is matched as a literal character, not as a zone, so every parser using this pattern
     * sets UTC explicitly; for example "2015-03-01T19:45:00.000Z" parses to 19:45 UTC.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String DURATION_FORMAT = "HH:mm:ss.SSS";
    private static final String DUTCH_LOCALE = "nl_NL";
    private static final String EUROPE_TIMEZONE = "Europe/Amsterdam";
    private static final String UTC_TIMEZONE = "UTC";
    /**
     * 300 seconds; isFragment treats any material shorter than this as a fragment.
     */
    private static final long FIVE_MINUTES_IN_SECONDS = TimeUnit.MINUTES.toSeconds(5);
    /**
     * With the two constants below, isPrimetime accepts 19:31 up to 22:59 in Amsterdam time; 19:30
     * itself and any time in the 23rd hour fall outside.
     */
    private static final int PRIMETIME_START_HOUR = 19;
    private static final int PRIMETIME_START_MINUTE = 30;
    private static final int PRIMETIME_END_HOUR = 23;

    /**
     * Several keys arrive in two spellings (abstract_key/abstractKey, abstract_name/abstractName,
     * sko_ty/skoType); the getters below return one non-null spelling, and which one is preferred
     * differs per pair.
     */
    public String abstract_key;
    public String abstractKey;
    public String abstractName;
    public String abstract_name;
    public String dateTime;
    public String classname;
    public String classlabel;
    public boolean ddr_allow_sharing;
    public String ddr_audience;
    /**
     * Access windows whose start and stop are compared in seconds against server time; a stop of 0
     * means the window has no end.
     */
    public List<Timeframe> ddr_timeframes;
    /**
     * Epoch seconds, compared directly against server seconds in determinePaidProperties and
     * isCatchupEpisode.
     */
    public long display_date;
    public String duration;
    /**
     * Zero means not yet known: getDurationSeconds parses the duration text into it on demand.
     */
    public int durationSeconds;
    public double playheadPosition;
    public String episode_key;
    public String image;
    public String keywords;
    public String nicam;
    public List<MarketingParams> marketing_params;
    public long original_date;
    public String season_key;
    public String station;
    public String synopsis;
    public String title;
    public String user_rating;
    public String uuid;
    public String videofile;
    public String videopath;
    public int myrtl_added_date; // Used to keep the original added to myrtl timestamp.
    public String sko_ty;
    public String skoType;
    public int xHits;
    public String collection_name;
    public String model;
    /**
     * determinePaidProperties sets isPaid and isOlderItem in the same run, so a null in either
     * means neither has been computed yet.
     */
    private Boolean isPaid;
    /**
     * null means not yet determined, like isPaid; determinePaidProperties fills it in.
     */
    private Boolean isPreview;
    /**
     * Transient caches of formatted strings, filled on first use and never cleared, so changing
     * duration or the dates afterwards does not change what the getters return.
     */
    private transient String mDurationString;
    private transient String mOriginalDate;
    private Boolean isOlderItem;
    /**
     * Overwritten by every isVideolandContent call rather than read back as a cache.
     */
    private Boolean isVideolandContent;

    public Material() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field must go in at
     * the same position in both methods. marketing_params, collection_name and the derived flags
     * are not in the stream, so a recreated instance works the flags out again when queried.
     */
    protected Material(Parcel in) {
        abstract_key = in.readString();
        abstractKey = in.readString();
        abstractName = in.readString();
        abstract_name = in.readString();
        dateTime = in.readString();
        classname = in.readString();
        classlabel = in.readString();
        ddr_allow_sharing = in.readByte() != 0;
        ddr_audience = in.readString();
        ddr_timeframes = in.createTypedArrayList(Timeframe.CREATOR);
        display_date = in.readLong();
        duration = in.readString();
        durationSeconds = in.readInt();
        playheadPosition = in.readDouble();
        episode_key = in.readString();
        image = in.readString();
        keywords = in.readString();
        nicam = in.readString();
        original_date = in.readLong();
        season_key = in.readString();
        station = in.readString();
        synopsis = in.readString();
        title = in.readString();
        user_rating = in.readString();
        uuid = in.readString();
        videofile = in.readString();
        videopath = in.readString();
        myrtl_added_date = in.readInt();
        xHits = in.readInt();
        model = in.readString();
        sko_ty = in.readString();
        skoType = in.readString();
    }

    /**
     * Determines the paid, older and preview state of this material from its
     * time frames and model.
     *
     * @param client The client providing the current server time.
     */
    private void determinePaidProperties(ApiClient client) {

        // Paid and older start false and are only ever raised. A preview flag already set through
        // setIsPreview is kept, and a preview frame can still raise it from false to true.
        isPaid = false;
        isOlderItem = false;
        if (isPreview == null) isPreview = false;

        if (ddr_timeframes != null && ddr_timeframes.size() > 0) {
            // Server time in seconds, so it compares directly with the time frame bounds and
            // display_date.
            long currentTime = client.getServerTimeMillis() / 1000;

            for (Timeframe timeframe : ddr_timeframes) {

                // A frame counts only when now is strictly after its start and before its stop, or
                // its stop is 0. Flags are OR-ed over all matching frames, so one TVOD or SVOD
                // frame marks the material paid even if another active frame is free.
                if (currentTime > timeframe.start &&
                        (currentTime < timeframe.stop || timeframe.stop == 0)) {
                    // The current time lies within this time frame.
                    // Detect if it was older than a week.
                    if (currentTime - display_date > 7 * 24 * 60 * 60) {
                        // 7 * 24 * 60 * 60 is 604,800 seconds; for example now 1,000,000 and
                        // display_date 300,000 differ by 700,000, so the item counts as older.
                        isOlderItem = true;
                    }

                    // Detect if it was paid.
                    if ("TVOD".equalsIgnoreCase(timeframe.model)
                            || "SVOD".equalsIgnoreCase(timeframe.model)) {
                        isPaid = true;
                    }

                    // Detect if we need to preview the material
                    if (timeframe.is_preview) {
                        isPreview = true;
                    }
                }
            }
        }

        // If only the "model" field is set it is also paid
        if ("TVOD".equalsIgnoreCase(model) ||
                "SVOD".equalsIgnoreCase(model)) {
            // Checked after the loop so that a top-level model marks the material paid even when
            // it has no time frames or none is active.
            isPaid = true;
        }
    }

    public String getAbstractName() {
        // Prefers the camelCase spelling and falls back to the underscored one.
        if (abstractName != null) return abstractName;
        return abstract_name;
    }

    public String getAbstractKey() {
        if (abstractKey != null) return abstractKey;
        return abstract_key;
    }

    public String getSkoType() {
        // Unlike the two getters above, the underscored sko_ty wins over skoType.
        if (sko_ty != null) return sko_ty;
        return skoType;
    }

    public boolean isLocked(ApiClient client) {
        // The first call computes all three derived flags at once using the client's current
        // server time; later calls return the stored answer even after time has moved past a frame
        // boundary.
        if (isPaid == null) {
            // Visibility needs to be determined for this material.
            determinePaidProperties(client);
        }
        return isPaid;
    }

    public boolean isVideolandContent(ApiClient client) {
        Config config = NetworkLayer.getInstance().getConfigManager().getConfig();

        // This method recomputes if either flag is missing. It then evaluates the migration check
        // against current server time on every call, so its result can turn from false to true on
        // a later call.
        if (isPaid == null || isPreview == null) {
            // Visibility needs to be determined for this material.
            determinePaidProperties(client);
        }

        // If the material is a preview and it is beyond the migration date of VideoLand
        isVideolandContent = isPreview && client.getServerTimeMillis()/1000 > config.VLPreviewMigrationDate;
        return isVideolandContent;
    }

    public boolean isOlderBroadCast(ApiClient client) {
        if (isOlderItem == null) {
            determinePaidProperties(client);
        }
        return isOlderItem;
    }

    public boolean isFutureBroadCast(ApiClient client) {
        // A value given earlier through setIsPreview is returned as is, without consulting the
        // time frames.
        if (isPreview == null) {
            determinePaidProperties(client);
        }
        return isPreview;
    }

    public void setIsPreview(boolean isPreview) {
        // Overrides the derived preview flag; a later determinePaidProperties run keeps this value
        // but may still raise false to true from a preview frame.
        this.isPreview = isPreview;
    }

    public String getDurationAsString() {
        // Live streams have no duration to show, so they get an empty string and nothing is
        // cached.
        if (isLiveStream()) {
            return "";
        }

        if (mDurationString == null) {
            mDurationString = DurationFormatter.format(duration);
        }

        return mDurationString;
    }

    /**
     * Converts the regular string duration to a duration in seconds.
     *
     * @return The duration in seconds.
     */
    public int getDurationSeconds() {
        // Zero also means "not parsed", so a duration that is really zero or fails to parse is
        // parsed again on every call.
        if (durationSeconds == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(DURATION_FORMAT, Locale.ENGLISH);
            // The HH:mm:ss.SSS text is read as a time on 1 January 1970 GMT, so its epoch millis
            // equal the length; for example "00:42:30.000" gives 2,550,000 ms, which is 2550
            // seconds.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

            try {
                long millis = sdf.parse(duration).getTime();
                durationSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(millis);
            } catch (ParseException | NullPointerException e) {
                Logger.d(e, "Time couldn't be parsed: %s", duration);
            }
        }

        return durationSeconds;
    }

    public String getDateAsString(ApiClient client) {
        if (mOriginalDate == null) {
            // The MyRTL added date wins over display_date; the ISO dateTime string is parsed only
            // when both are 0.
            long date = getMatDate();

            if (date == 0) {
                SimpleDateFormat parser = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
                parser.setTimeZone(TimeZone.getTimeZone(UTC_TIMEZONE));
                try {
                    long millis = parser.parse(dateTime).getTime();
                    date = TimeUnit.MILLISECONDS.toSeconds(millis);
                    mOriginalDate = DateFormatUtils.formatDate(client, date);
                } catch (ParseException | NullPointerException ex) {
                    // On failure mOriginalDate stays null, so this call returns null and the next
                    // call tries again.
                    Logger.d(ex, "Date couldn't be parsed: %s", dateTime);
                }
            } else {
                mOriginalDate = DateFormatUtils.formatDate(client, date);
            }
        }

        return mOriginalDate;
    }

    public String getDateTimeAsString(ApiClient client) {
        // Shares the mOriginalDate cache with getDateAsString, so whichever of the two runs first
        // decides the string both return from then on.
        if (mOriginalDate == null) {
            mOriginalDate = DateFormatUtils.formatDate(client, getDateTimeDate());
        }

        return mOriginalDate;
    }

    public boolean isCatchupEpisode(ApiClient client) {
        boolean isCatchup = false;
        // Same date source as getDateAsString: the MyRTL added date, then display_date, then the
        // parsed dateTime.
        long date = getMatDate();

        if (date == 0) {
            SimpleDateFormat parser = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
            parser.setTimeZone(TimeZone.getTimeZone(UTC_TIMEZONE));
            try {
                date = TimeUnit.MILLISECONDS.toSeconds(parser.parse(dateTime).getTime());
            } catch (ParseException | NullPointerException ex) {
                // A failed parse leaves date at 0, which is earlier than any server time, so the
                // material then counts as catch-up.
                Logger.d(ex, "Date couldn't be parsed: %s", dateTime);
            }
        }

        // The material date is in seconds.
        if (date < client.getServerTimeMillis() / 1000) {
            isCatchup = true;
        }

        return isCatchup;
    }

    /**
     * Determines whether the material's video content is a fragment.
     *
     * @return True if material is a fragment. False otherwise.
     */
    public boolean isFragment() {
        // The listed class names count as fragments whatever their length. Any other material
        // counts as one when shorter than five minutes, including a duration that is missing or
        // unparseable (0 seconds).
        if (classname != null) {
            if (classname.equals("fragment")
                    || classname.equals("fragmenten")
                    || classname.equals("eps_fragment")) {
                return true;
            }
        }

        return getDurationSeconds() < FIVE_MINUTES_IN_SECONDS;
    }

    public boolean isLiveStream() {
        return (classname != null && classname.startsWith("livestream"));
    }

    /**
     * Determines whether the material is of 'sko_ty' ep or not. For live streams
     * it is always false.
     *
     * @return Whether or not the current material is an episode.
     */
    public boolean isEpisode() {
        if (isLiveStream()) {
            return false;
        }
        // && binds tighter than ||, so a classname of "uitzending" makes it an episode whatever
        // the sko type; the substring test matches "ep" anywhere in the value.
        return getSkoType() != null && getSkoType().contains("ep")
                || "uitzending".equals(classname);
    }

    private long getMatDate() {
        // Zero or negative added dates fall through to display_date.
        if (myrtl_added_date > 0) {
            return myrtl_added_date;
        } else {
            return display_date;
        }
    }

    private Calendar getDateTimeAsCalendar() {
        // The string is parsed as UTC but the calendar reports fields in Amsterdam time, so hour
        // and minute come out as Dutch local clock time, daylight saving included.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(EUROPE_TIMEZONE));

        SimpleDateFormat parser = new SimpleDateFormat(DATE_FORMAT,
                new Locale(DUTCH_LOCALE));
        parser.setTimeZone(TimeZone.getTimeZone(UTC_TIMEZONE));

        try {
            cal.setTime(parser.parse(dateTime));
        } catch (ParseException ex) {
            Logger.e(ex, "Couldn't parse the date.");
        }

        return cal;
    }

    public long getDateTimeDate() {
        Calendar cal = getDateTimeAsCalendar();
        if (cal == null) return 0;

        long date = cal.getTimeInMillis();
        // Epoch seconds, the same unit as display_date.
        date = TimeUnit.MILLISECONDS.toSeconds(date);

        return date;
    }

    public boolean isPrimetime() {
        Calendar cal = getDateTimeAsCalendar();

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // For example 19:45 and 22:59 pass, while 19:30 and 23:10 do not.
        return (hour == PRIMETIME_START_HOUR && minute > PRIMETIME_START_MINUTE) || (hour > PRIMETIME_START_HOUR && hour < PRIMETIME_END_HOUR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field.
        dest.writeString(abstract_key);
        dest.writeString(abstractKey);
        dest.writeString(abstractName);
        dest.writeString(abstract_name);
        dest.writeString(dateTime);
        dest.writeString(classname);
        dest.writeString(classlabel);
        dest.writeByte((byte) (ddr_allow_sharing ? 1 : 0));
        dest.writeString(ddr_audience);
        dest.writeTypedList(ddr_timeframes);
        dest.writeLong(display_date);
        dest.writeString(duration);
        dest.writeInt(durationSeconds);
        dest.writeDouble(playheadPosition);
        dest.writeString(episode_key);
        dest.writeString(image);
        dest.writeString(keywords);
        dest.writeString(nicam);
        dest.writeLong(original_date);
        dest.writeString(season_key);
        dest.writeString(station);
        dest.writeString(synopsis);
        dest.writeString(title);
        dest.writeString(user_rating);
        dest.writeString(uuid);
        dest.writeString(videofile);
        dest.writeString(videopath);
        dest.writeInt(myrtl_added_date);
        dest.writeInt(xHits);
        dest.writeString(model);
        dest.writeString(sko_ty);
        dest.writeString(skoType);
    }

    public String getImageIdentifier() {
        // Image first, then the underscored abstract key, then the camelCase one; nulls are
        // skipped but empty strings are returned as they are.
        if (image != null) return image;
        if (abstract_key != null) return abstract_key;
        if (abstractKey != null) return abstractKey;

        return null;
    }

    /**
     * The identifier of the cover image of this material.
     *
     * @return Either the season if it exists, or otherwise the abstract key.
     */
    public String getCoverIdentifier() {
        // Unlike getImageIdentifier, empty strings are skipped here as well as nulls.
        if (!TextUtils.isEmpty(season_key)) return season_key;
        if (!TextUtils.isEmpty(abstract_key)) return abstract_key;
        if (!TextUtils.isEmpty(abstractKey)) return abstractKey;

        return null;
    }

    /**
     * Lets Android rebuild instances and arrays from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<Material> CREATOR = new Parcelable
            .Creator<Material>() {
        @Override
        public Material createFromParcel(Parcel source) {
            return new Material(source);
        }

        @Override
        public Material[] newArray(int size) {
            return new Material[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Material material = (Material) o;

        // Compares every data field, including the lazily filled flags and cached strings. So two
        // instances with the same data stop being equal once only one has answered a flag or
        // string query. isVideolandContent is not compared.
        if (ddr_allow_sharing != material.ddr_allow_sharing) return false;
        if (display_date != material.display_date) return false;
        if (durationSeconds != material.durationSeconds) return false;
        if (Double.compare(material.playheadPosition, playheadPosition) != 0)
            return false;
        if (original_date != material.original_date) return false;
        if (myrtl_added_date != material.myrtl_added_date) return false;
        if (xHits != material.xHits) return false;
        if (abstract_key != null ? !abstract_key.equals(material.abstract_key) : material.abstract_key != null)
            return false;
        if (abstractKey != null ? !abstractKey.equals(material.abstractKey) : material.abstractKey != null)
            return false;
        if (abstractName != null ? !abstractName.equals(material.abstractName) : material.abstractName != null)
            return false;
        if (abstract_name != null ? !abstract_name.equals(material.abstract_name) : material.abstract_name != null)
            return false;
        if (dateTime != null ? !dateTime.equals(material.dateTime) : material.dateTime != null)
            return false;
        if (classname != null ? !classname.equals(material.classname) : material.classname != null)
            return false;
        if (classlabel != null ? !classlabel.equals(material.classlabel) : material.classlabel != null)
            return false;
        if (ddr_audience != null ? !ddr_audience.equals(material.ddr_audience) : material.ddr_audience != null)
            return false;
        if (ddr_timeframes != null ? !ddr_timeframes.equals(material.ddr_timeframes) : material.ddr_timeframes != null)
            return false;
        if (duration != null ? !duration.equals(material.duration) : material.duration != null)
            return false;
        if (episode_key != null ? !episode_key.equals(material.episode_key) : material.episode_key != null)
            return false;
        if (image != null ? !image.equals(material.image) : material.image != null) return false;
        if (keywords != null ? !keywords.equals(material.keywords) : material.keywords != null)
            return false;
        if (marketing_params != null ? !marketing_params.equals(material.marketing_params) : material.marketing_params != null)
            return false;
        if (nicam != null ? !nicam.equals(material.nicam) : material.nicam != null) return false;
        if (season_key != null ? !season_key.equals(material.season_key) : material.season_key != null)
            return false;
        if (station != null ? !station.equals(material.station) : material.station != null)
            return false;
        if (synopsis != null ? !synopsis.equals(material.synopsis) : material.synopsis != null)
            return false;
        if (title != null ? !title.equals(material.title) : material.title != null) return false;
        if (user_rating != null ? !user_rating.equals(material.user_rating) : material.user_rating != null)
            return false;
        if (uuid != null ? !uuid.equals(material.uuid) : material.uuid != null) return false;
        if (videofile != null ? !videofile.equals(material.videofile) : material.videofile != null)
            return false;
        if (videopath != null ? !videopath.equals(material.videopath) : material.videopath != null)
            return false;
        if (isPaid != null ? !isPaid.equals(material.isPaid) : material.isPaid != null)
            return false;
        if (isPreview != null ? !isPreview.equals(material.isPreview) : material.isPreview != null)
            return false;
        if (isOlderItem != null ? !isOlderItem.equals(material.isOlderItem) : material.isOlderItem != null)
            return false;
        if (mDurationString != null ? !mDurationString.equals(material.mDurationString) : material.mDurationString != null)
            return false;
        if (mOriginalDate != null ? !mOriginalDate.equals(material.mOriginalDate) : material.mOriginalDate != null)
            return false;
        if (model != null ? !model.equals(material.model) : material.model != null) return false;
        if (sko_ty != null ? !sko_ty.equals(material.sko_ty) : material.sko_ty != null) return false;
        if (skoType != null ? !skoType.equals(material.skoType) : material.skoType != null)
            return false;
        return collection_name != null ? collection_name.equals(material.collection_name) : material.collection_name == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, using the usual 31 multiplier, so the two
        // stay consistent; longs and the double are folded to int by XOR-ing their high and low
        // halves.
        int result = abstract_key != null ? abstract_key.hashCode() : 0;
        result = 31 * result + (abstractKey != null ? abstractKey.hashCode() : 0);
        result = 31 * result + (abstractName != null ? abstractName.hashCode() : 0);
        result = 31 * result + (abstract_name != null ? abstract_name.hashCode() : 0);
        result = 31 * result + (dateTime != null ? dateTime.hashCode() : 0);
        result = 31 * result + (classname != null ? classname.hashCode() : 0);
        result = 31 * result + (classlabel != null ? classlabel.hashCode() : 0);
        result = 31 * result + (ddr_allow_sharing ? 1 : 0);
        result = 31 * result + (ddr_audience != null ? ddr_audience.hashCode() : 0);
        result = 31 * result + (ddr_timeframes != null ? ddr_timeframes.hashCode() : 0);
        result = 31 * result + (int) (display_date ^ (display_date >>> 32));
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        result = 31 * result + durationSeconds;
        long temp;
        temp = Double.doubleToLongBits(playheadPosition);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (episode_key != null ? episode_key.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (keywords != null ? keywords.hashCode() : 0);
        result = 31 * result + (marketing_params != null ? marketing_params.hashCode() : 0);
        result = 31 * result + (nicam != null ? nicam.hashCode() : 0);
        result = 31 * result + (int) (original_date ^ (original_date >>> 32));
        result = 31 * result + (season_key != null ? season_key.hashCode() : 0);
        result = 31 * result + (station != null ? station.hashCode() : 0);
        result = 31 * result + (synopsis != null ? synopsis.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (user_rating != null ? user_rating.hashCode() : 0);
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        result = 31 * result + (videofile != null ? videofile.hashCode() : 0);
        result = 31 * result + (videopath != null ? videopath.hashCode() : 0);
        result = 31 * result + myrtl_added_date;
        result = 31 * result + (isPaid != null ? isPaid.hashCode() : 0);
        result = 31 * result + (isPreview != null ? isPreview.hashCode() : 0);
        result = 31 * result + (isOlderItem != null ? isOlderItem.hashCode() : 0);
        result = 31 * result + (mDurationString != null ? mDurationString.hashCode() : 0);
        result = 31 * result + (mOriginalDate != null ? mOriginalDate.hashCode() : 0);
        result = 31 * result + (model != null ? model.hashCode() : 0);
        result = 31 * result + (sko_ty != null ? sko_ty.hashCode() : 0);
        result = 31 * result + (skoType != null ? skoType.hashCode() : 0);
        result = 31 * result + xHits;
        result = 31 * result + (collection_name != null ? collection_name.hashCode() : 0);
        return result;
    }
}
