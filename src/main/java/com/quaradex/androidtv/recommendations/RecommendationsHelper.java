/*
 * Writes a JSON recommendations feed and watch-next entries into the Android TV provider through
 * TvContractCompat. publishFeed parses the "sections" array and maps each section to a preview
 * channel whose id is kept in SharedPreferences. When no id is stored it creates the channel;
 * otherwise it deletes that channel's programs. It then inserts one preview program per tile.
 * publishWatchNext inserts a watch-next row, removeWatchNext deletes rows by internal provider id,
 * and clearWatchNext deletes every watch-next row. The static appIdentifier, set by both publish
 * methods, supplies the scheme for every deep link built here.
 */
package com.quaradex.androidtv.recommendations;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.media.tv.BasePreviewProgram;
import android.support.media.tv.Channel;
import android.support.media.tv.ChannelLogoUtils;
import android.support.media.tv.PreviewProgram;
import android.support.media.tv.TvContractCompat;
import android.support.media.tv.WatchNextProgram;
import android.text.TextUtils;
import android.util.Log;

import com.sollevia.rtl5.rtlxl.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationsHelper {

    /**
     * Shared by all calls. It is used as the URI scheme in createChannel and fillProgramBuilder,
     * so a publish method must run first.
     */
    private static String appIdentifier;

    public static void publishFeed(Context context, String feed) {
        appIdentifier = context.getResources().getString(R.string.app_name).replace(" ", "").toLowerCase();

        // Preview channels are only written on Android O (API 26) and later; on older versions the
        // call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            syncSections(context, feed);
        }
    }

    private static void syncSections(Context context, String feed) {
        Log.d("Recommendations", "Recommend - execute " + feed);

        JSONArray sectionsArray;

        try {
            JSONObject baseObject = new JSONObject(feed);
            sectionsArray = baseObject.getJSONArray("sections");

            // The preferences file "<appIdentifier>.recommendations" keeps channel ids between
            // runs, so feeds reuse the same channels.
            SharedPreferences prefsHelper = context.getSharedPreferences(appIdentifier + ".recommendations", Context.MODE_PRIVATE);
            for (int i = 0; i < sectionsArray.length(); i++) {
                JSONObject currentSection = sectionsArray.getJSONObject(i);
                JSONArray tilesArray = currentSection.getJSONArray("tiles");
                String channelName = currentSection.getString("title");

                long channelId = -1;
                // The first section is stored under the fixed key DEFAULT_CHANNEL_ID, so renaming
                // it keeps its channel. The other sections are keyed by title, so "News" is stored
                // as "News_CHANNEL_ID", and a renamed section gets a new channel.
                if (i == 0) {
                    channelId = prefsHelper.getLong("DEFAULT_CHANNEL_ID", -1);
                } else {
                    channelId = prefsHelper.getLong(channelName + "_CHANNEL_ID", -1);
                }

                Log.d("Recommendations", "Channel ID="+Long.toString(channelId));
                // -1 is the preferences default and means no channel is stored for this section.
                if (channelId == -1) {
                    SharedPreferences.Editor editor = prefsHelper.edit();
                    channelId = createChannel(context, channelName);
                    if (i == 0) {
                        // Only the first section's channel is asked to be made browsable, that is,
                        // shown on the home screen.
                        TvContractCompat.requestChannelBrowsable(context, channelId);
                        editor.putLong("DEFAULT_CHANNEL_ID", channelId);
                    } else {
                        editor.putLong(channelName + "_CHANNEL_ID", channelId);
                    }
                    editor.apply();
                } else {
                    // A reused channel loses all of its old programs before the tiles are
                    // reinserted, so tiles from an earlier feed do not remain.
                    clearChannel(context, channelId);
                }

                insertPrograms(context, channelId, tilesArray);
            }
        } catch (JSONException e) {
            Log.e("Recommendations", "JSON parse exception!");
        }
    }

    private static long createChannel(Context context, String channelName) {
        ContentResolver resolver = context.getContentResolver();
        Uri channelUri = null;

        Channel.Builder builder = new Channel.Builder();
        // A preview channel named after the section title. Its app link opens
        // "<appIdentifier>://init".
        builder.setType("TYPE_PREVIEW").setDisplayName(channelName).setAppLinkIntentUri(Uri.parse(appIdentifier + "://init"));


        channelUri = resolver.insert(TvContractCompat.Channels.CONTENT_URI, builder.build().toContentValues());


        // Returns -1 on failure, the same value syncSections uses for "no channel".
        if (channelUri == null || channelUri.equals(Uri.EMPTY)) {
            Log.e("Recommendations", "Insert channel failed");
            return -1;
        }
        Log.d("Recommendations", "Channel creation successful" + channelUri.toString());
        
        // The channel id is the last path segment of the URI the provider returned.
        long channelId = ContentUris.parseId(channelUri);

        // Once we have a channel, set the logo
        ChannelLogoUtils.storeChannelLogo(context, channelId, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        return channelId;
    }

    private static void clearChannel(Context context, long channelId) {
        clearProgramsAt(context, TvContractCompat.buildPreviewProgramsUriForChannel(channelId));
    }

    /**
     * Queries every row under programsUri and deletes each one through its own per-program URI.
     * The cursor is closed in finally, even if a delete throws.
     */
    private static void clearProgramsAt(Context context, Uri programsUri) {

        final String[] projection = {
                "_id",
                "title"
        };
        Cursor cursor = context.getContentResolver().query(programsUri, projection, null, null, null);

        if (cursor != null) {
            try {
                while(cursor.moveToNext()) {
                    if (!cursor.isNull(0)) {
                        long programId = cursor.getLong(0);
                        Log.d("Recommendations", "CLEARING CHANNEL deleting program " + programId);
                        // This compares references, so it matches when the caller passes the
                        // WatchNextPrograms.CONTENT_URI constant itself, as clearWatchNext does.
                        // The per-channel URI from clearChannel takes the preview branch.
                        if (programsUri == TvContractCompat.WatchNextPrograms.CONTENT_URI) {
                            deleteRows(context, TvContractCompat.buildWatchNextProgramUri(programId));
                        } else {
                            deleteRows(context, TvContractCompat.buildPreviewProgramUri(programId));
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    private static void insertPrograms(Context context, long channelId, JSONArray programsArray) {

        // Each tile has its own try block, so a malformed tile is logged and skipped while the
        // rest are still inserted.
        for (int i = 0; i < programsArray.length(); i++) {
            try {
                JSONObject currentProgram = programsArray.getJSONObject(i);
                // Taken from the tile's "type" field; for example, "episode" gives 3.
                int contentType = parseContentType(currentProgram);

                PreviewProgram.Builder builder = new PreviewProgram.Builder();
                builder.setChannelId(channelId);

                fillProgramBuilder(builder, contentType, currentProgram);
                // Every tile becomes a new row. Old rows were removed earlier by clearChannel.
                context.getContentResolver().insert(TvContractCompat.PreviewPrograms.CONTENT_URI, builder.build().toContentValues());
            } catch (JSONException e) {
                Log.e("Recommendations", "JSON parse exception!");
            }
        }
    }

    /**
     * Same API-level gate as publishFeed. A body that is not valid JSON is logged and nothing is
     * written.
     */
    public static void publishWatchNext(Context context, String data) {
        appIdentifier = context.getResources().getString(R.string.app_name).replace(" ", "").toLowerCase();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                JSONObject dataJson = new JSONObject(data);
                updateWatchNext(context, dataJson);
            } catch (JSONException e) {
            Log.e("Recommendations", "JSON parse exception!");
            }
        }
    }

    private static void updateWatchNext(Context context, JSONObject dataJson) {
        try {
            // "clip" (4) returns early, so clips are never written to watch next.
            int contentType = parseContentType(dataJson);
            if (contentType == 4) {
                return;
            }
            // "next" gives 1, "new" gives 2, and a missing or any other value keeps 0.
            int watchNextType = 0;
            if (dataJson.has("watch_next_type")) {
                switch (dataJson.getString("watch_next_type")) {
                    case "next":
                        watchNextType = 1;
                        break;
                    case "new":
                        watchNextType = 2;
                }
            }
            // The id falls back to the title. The value is stored as the internal provider id that
            // removeWatchNext matches on. If both keys are missing, a JSONException is thrown and
            // nothing is inserted.
            String id;
            if (dataJson.has("id")) {
                id = dataJson.getString("id");
            } else {
                id = dataJson.getString("title");
            }
            Log.d("Recommendations", "REMOVING WATCH NEXT current id is " + id);

            WatchNextProgram.Builder builder = new WatchNextProgram.Builder();
            builder.setWatchNextType(watchNextType).setInternalProviderId(id);

            fillProgramBuilder(builder, contentType, dataJson);

            builder.setLastEngagementTimeUtcMillis(0L);
            // The millisecond value is cast to int, so positions above Integer.MAX_VALUE (about
            // 24.8 days) wrap around.
            if (dataJson.has("time")) {
                builder.setLastPlaybackPositionMillis((int)dataJson.getLong("time"));
            }

            // Always inserts a new row and does not look for an existing row with the same id.
            context.getContentResolver().insert(TvContractCompat.WatchNextPrograms.CONTENT_URI, builder.build().toContentValues());

        } catch (JSONException e) {
            Log.e("Recommendations", "JSON parse exception!");
        }
    }

    /**
     * Scans all visible watch-next rows and deletes every row whose internal_provider_id equals
     * browserId, so duplicates are all removed. Rows with a null id are skipped, and
     * TextUtils.equals lets a null browserId match nothing.
     */
    public static void removeWatchNext(Context context, String browserId) {
        Log.d("Recommendations", "REMOVING WATCH NEXT id " + browserId);
        final String[] projection = {
                "_id",
                "internal_provider_id"
        };
        Cursor cursor = context.getContentResolver().query(TvContractCompat.WatchNextPrograms.CONTENT_URI, projection, null, null, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(1) && TextUtils.equals(browserId, cursor.getString(1))) {
                        if (!cursor.isNull(0)) {
                            long id = cursor.getLong(0);
                            Log.d("Recommendations", "REMOVING WATCH NEXT deleting program " + id + " " + cursor.getString(1));
                            deleteRows(context, TvContractCompat.buildWatchNextProgramUri(id));
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Deletes every watch-next row returned by the query, not only those with a given id.
     */
    public static void clearWatchNext(Context context) {
        Log.d("Recommendations", "CLEARING CHANNEL");
        clearProgramsAt(context, TvContractCompat.WatchNextPrograms.CONTENT_URI);
    }

    private static void deleteRows(Context context, Uri uri) {
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Used by both preview and watch-next builders through their common base. Each field is set
     * only when its key is present. A JSONException stops the filling, and the fields already set
     * are kept.
     */
    private static void fillProgramBuilder(BasePreviewProgram.Builder builder, int contentType, JSONObject currentProgram) {
        try {
            builder.setType(contentType);
            if (currentProgram.has("image_url")) {
                builder.setPosterArtUri(Uri.parse(currentProgram.getString("image_url")));
            }

            builder.setPosterArtAspectRatio(parseImageRatio(currentProgram));

            if (currentProgram.has("title")) {
                builder.setTitle(currentProgram.getString("title"));
            }

            if (currentProgram.has("subtitle")) {
                builder.setDescription(currentProgram.getString("subtitle"));
            }

            if (currentProgram.has("action_data")) {
                builder.setIntentUri(Uri.parse(appIdentifier + "://" + currentProgram.getString("action_data")));
            }

            // video_preview takes priority. An audio_preview URL is also stored as the preview
            // video URI.
            if (currentProgram.has("video_preview")) {
                builder.setPreviewVideoUri(Uri.parse(currentProgram.getString("video_preview")));
            } else if (currentProgram.has("audio_preview")) {
                builder.setPreviewVideoUri(Uri.parse(currentProgram.getString("audio_preview")));
            }

            if (currentProgram.has("duration")) {
                // Same int cast as the playback position, so durations above Integer.MAX_VALUE
                // milliseconds wrap around.
                builder.setDurationMillis((int) currentProgram.getLong("duration"));
            }
        } catch (JSONException e) {
            Log.e("Recommendations", "JSON parse exception!");
        }
    }

    // Maps the feed's image ratio to the provider's aspect ratio code; 3 is the square fallback
    private static int parseImageRatio(JSONObject dataJson) {
        try {
            // Matching is exact and case-sensitive, so "16By9" falls through to the fallback.
            if (dataJson.has("image_ratio")) {
                switch (dataJson.getString("image_ratio")) {
                    case "16by9":
                        return 0;
                    case "3by2":
                        return 1;
                    case "4by3":
                        return 2;
                    case "2by3":
                        return 4;
                    case "movie":
                        return 5;
                }
            }
        } catch (JSONException e) {
            Log.e("Recommendations", "JSON parse exception!");
        }
        return 3;
    }

    // Maps the feed's tile type to the provider's program type code; 0 is the movie fallback
    private static int parseContentType(JSONObject currentProgram) {

        try {
            // Matching is case-sensitive. updateWatchNext relies on the 4 returned for "clip" to
            // skip writing.
            if (currentProgram.has("type")) {
                switch (currentProgram.getString("type")) {
                    case "series":
                        return 1;
                    case "season":
                        return 2;
                    case "episode":
                        return 3;
                    case "clip":
                        return 4;
                }
            }
        } catch (JSONException e) {
            Log.e("Recommendations", "JSON parse exception!");
        }

        return 0;
    }
}
