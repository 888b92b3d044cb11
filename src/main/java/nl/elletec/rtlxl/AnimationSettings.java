/*
 * Wraps a set of named keys in PreferenceStore with typed getters and setters, plus two static
 * checks of the system animator scale and the platform level. Most methods read or write one key
 * with a fixed default, so a missing key gives false, 0 or true depending on the setting. The
 * playheads live as one JSON map under a single key: every read parses the whole string, and
 * saving one entry reads, changes and rewrites the full map. The rating counters are raised by
 * incrementFavoriteCount and incrementShareCount and used up by shouldShowRating, which clears
 * both when it returns true.
 */
package nl.elletec.rtlxl;

import android.os.Build;
import android.provider.Settings;

import com.elletec.rtlaccount.socket.service.dto.Playhead;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valraro.core.prefs.PreferenceStore;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import nl.elletec.rtlxl.pojo.rtl.BottomBarItem;

/**
 * The user's settings and the app's remembered state (crash flag, rating, microphone, bottom-bar
 * choice, autoplay, second screen, push), kept in the {@link PreferenceStore}. The injector hands
 * the one instance to every screen that asks for it.
 */
public class AnimationSettings {

    /**
     * Keys in PreferenceStore; changing one of these strings leaves the value saved under the old
     * key unread, so users lose that setting.
     */
    private static final String KEY_CRASHED = "has_crashed";
    private static final String KEY_APP_RATED = "app_rated";
    private static final String KEY_MICROPHONE = "microphone_access_granted";
    private static final String KEY_BOTTOM_BAR = "bottombar_abstract_key";
    private static final String KEY_AUTOPLAY_NEXT = "autoplay_next";
    private static final String KEY_SECOND_SCREEN = "second_screen";
    private static final String KEY_PUSH = "push";
    private static final String KEY_PLAYHEADS = "playheads";
    private static final String KEY_FAVORITE_COUNT = "favorite_count";
    private static final String KEY_SHARE_COUNT = "share_count";
    private static final String KEY_DARK_THEME = "dark_theme";
    /** Likes and shares after which the app asks for a rating. */
    private static final int RATING_ENGAGEMENT = 3;
    /**
     * Gson needs the full generic type to rebuild the values as Playhead objects; with a raw Map
     * they would come back as Gson's own map objects.
     */
    private static final Type PLAYHEADS_TYPE = new TypeToken<Map<String, Playhead>>() { }.getType();

    /**
     * False when the user has switched animations off in the system settings.
     */
    public static boolean areAnimationsEnabled() {
        // The scale falls back to 1 when the setting is absent, so only an explicit 0 counts as
        // off; 0.5 or 2 still count as on.
        return Settings.Global.getFloat(RTLApplication.getInstance().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public boolean hasCrashed() {
        return PreferenceStore.getBoolean(KEY_CRASHED, false);
    }

    public void setCrashed(boolean crashed) {
        PreferenceStore.putBoolean(KEY_CRASHED, crashed);
    }

    public void setAppRated(boolean rated) {
        PreferenceStore.putBoolean(KEY_APP_RATED, rated);
    }

    public boolean isAppRatingAllowed() {
        return !PreferenceStore.getBoolean(KEY_APP_RATED, false);
    }

    /**
     * True once the user has liked or shared {@link #RATING_ENGAGEMENT} times since the last ask,
     * unless the app has been rated; asking starts the count again.
     */
    public boolean shouldShowRating() {
        // Example: 2 favourites and 1 share give 3, which reaches RATING_ENGAGEMENT; 2 and 0 give
        // 2, so the method returns false and leaves both counts as they are.
        int engagement = PreferenceStore.getInt(KEY_FAVORITE_COUNT, 0) + PreferenceStore.getInt(KEY_SHARE_COUNT, 0);
        if (!isAppRatingAllowed() || engagement < RATING_ENGAGEMENT) {
            return false;
        }
        // Both counters are cleared only on the true path, so a caller that asks and then does not
        // show the dialog still loses the count.
        PreferenceStore.putInt(KEY_FAVORITE_COUNT, 0);
        PreferenceStore.putInt(KEY_SHARE_COUNT, 0);
        return true;
    }

    public boolean isDarkTheme() {
        return PreferenceStore.getBoolean(KEY_DARK_THEME, false);
    }

    public void setMicrophoneAccessGranted(boolean granted) {
        PreferenceStore.putBoolean(KEY_MICROPHONE, granted);
    }

    public boolean isMicrophoneAccepted() {
        return PreferenceStore.getBoolean(KEY_MICROPHONE, false);
    }

    public void saveBottomBarChoice(BottomBarItem item) {
        PreferenceStore.putInt(KEY_BOTTOM_BAR, item.abstractKey);
    }

    public int getBottomBarKey() {
        return PreferenceStore.getInt(KEY_BOTTOM_BAR, 0);
    }

    /**
     * Autoplay, second screen and push default to true when never set, while the crash, rating,
     * microphone and theme flags default to false.
     */
    public boolean isAutoPlayNextEnabled() {
        return PreferenceStore.getBoolean(KEY_AUTOPLAY_NEXT, true);
    }

    public void setAutoPlayNextEnabled(boolean enabled) {
        PreferenceStore.putBoolean(KEY_AUTOPLAY_NEXT, enabled);
    }

    public boolean isSecondScreenEnabled() {
        return PreferenceStore.getBoolean(KEY_SECOND_SCREEN, true);
    }

    public void setSecondScreenEnabled(boolean enabled) {
        PreferenceStore.putBoolean(KEY_SECOND_SCREEN, enabled);
    }

    public boolean isPushEnabled() {
        return PreferenceStore.getBoolean(KEY_PUSH, true);
    }

    public void setPushEnabled(boolean enabled) {
        PreferenceStore.putBoolean(KEY_PUSH, enabled);
    }

    /** The playheads of a logged-out user, by uuid. */
    public Map<String, Playhead> getPlayheads() {
        // With no stored string getString yields null and Gson's fromJson gives null for null
        // input, so a fresh install gets an empty HashMap; the map is built anew on each call, and
        // changes to it persist only through savePlayheads.
        Map<String, Playhead> playheads = new Gson().fromJson(PreferenceStore.getString(KEY_PLAYHEADS, null), PLAYHEADS_TYPE);
        return playheads == null ? new HashMap<>() : playheads;
    }

    public void savePlayheads(Map<String, Playhead> playheads) {
        PreferenceStore.putString(KEY_PLAYHEADS, new Gson().toJson(playheads, PLAYHEADS_TYPE));
    }

    public Playhead getPlayhead(String uuid) {
        return getPlayheads().get(uuid);
    }

    /**
     * Putting a uuid that is already present replaces its playhead; the whole map is serialized
     * again on each save.
     */
    public void savePlayhead(String uuid, Playhead playhead) {
        Map<String, Playhead> playheads = getPlayheads();
        playheads.put(uuid, playhead);
        savePlayheads(playheads);
    }

    /**
     * Reads then writes the stored count; shouldShowRating is the only place shown that resets it.
     */
    public void incrementFavoriteCount() {
        PreferenceStore.putInt(KEY_FAVORITE_COUNT, PreferenceStore.getInt(KEY_FAVORITE_COUNT, 0) + 1);
    }

    public void incrementShareCount() {
        PreferenceStore.putInt(KEY_SHARE_COUNT, PreferenceStore.getInt(KEY_SHARE_COUNT, 0) + 1);
    }
}
