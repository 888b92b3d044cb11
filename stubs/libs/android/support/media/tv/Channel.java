/*
 * Stand-in for the support library's android.support.media.tv.Channel (support-tv-provider is
 * not served): a channel row.
 */
package android.support.media.tv;

import android.content.ContentValues;
import android.media.tv.TvContract;
import android.net.Uri;

public final class Channel {
    private final ContentValues values;

    private Channel(ContentValues values) {
        this.values = values;
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder setType(String type) {
            values.put(TvContract.Channels.COLUMN_TYPE, type);
            return this;
        }

        public Builder setDisplayName(String displayName) {
            values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, displayName);
            return this;
        }

        public Builder setAppLinkIntentUri(Uri appLinkIntentUri) {
            // A null URI is stored as the text "null" here, whereas the support library stores a
            // null value.
            values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, String.valueOf(appLinkIntentUri));
            return this;
        }

        public Channel build() {
            return new Channel(new ContentValues(values));
        }
    }
}
