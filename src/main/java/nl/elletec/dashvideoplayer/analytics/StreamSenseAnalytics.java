/*
 * Keeps one comScore StreamSense session for the local player. init must run first: it reads the
 * StreamSense pixel URL and publisher id from ConfigManager, gives the playlist a fresh random id
 * and sets the clip labels. Later calls report play events at the stored start position and update
 * the size labels.
 */
package nl.elletec.dashvideoplayer.analytics;

import android.content.Context;

import com.comscore.streaming.StreamSense;
import com.comscore.streaming.StreamSenseEventType;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.pojo.rtl.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import nl.elletec.dashvideoplayer.player.ComscoreDevice;
import nl.elletec.dashvideoplayer.util.AppUtils;

/**
 * The comScore StreamSense session of the local player: set up from the config's StreamSense
 * pixel URL and publisher id, it is told the play state, the start position and the player size.
 */
public class StreamSenseAnalytics {

    private final StreamSense streamSense = new StreamSense();
    private long position;

    public void init(Context context, boolean fullscreen, String referrer, ResultCallback<Boolean> callback) {
        Config config = ConfigManager.get().getConfig();
        // Without a config or a pixel URL, the failure goes to the callback and the session stays
        // unconfigured.
        if (config == null || config.SitestatStreamsenseURL == null) {
            callback.onFailure(new IllegalStateException("No StreamSense URL in config"));
            return;
        }
        streamSense.setPixelURL(config.SitestatStreamsenseURL);
        // A new random id is set on every init, so each init starts a separate playlist.
        streamSense.getPlaylist().setLabel("ns_st_id", UUID.randomUUID().toString());
        Map<String, String> labels = new HashMap<>();
        labels.put("ns_st_pu", config.StreamsenseSkoPubID);
        labels.put("ns_st_ws", fullscreen ? "full" : "norm");
        labels.put("ns_referrer", referrer);
        // The device label is the tablet or phone value, chosen by AppUtils.isTablet.
        labels.put("ns_st_dt", (AppUtils.isTablet(context) ? ComscoreDevice.TABLET : ComscoreDevice.PHONE).getValue());
        streamSense.getClip().setLabels(labels);
        // Success is reported synchronously, before init returns.
        callback.onSuccess(true);
    }

    public void setStartPosition(long position) {
        // This value is reported with every later event until it is set again. It stays 0 if never
        // set.
        this.position = position;
    }

    public void notifyEvent(StreamSenseEventType type) {
        // Every event carries the stored start position, not the player's current position.
        streamSense.notify(type, position);
    }

    public void updatePlayerSize(boolean fullscreen, int width, int height) {
        Map<String, String> labels = new HashMap<>();
        labels.put("ns_st_ws", fullscreen ? "full" : "norm");
        // The clip size label is written as width "x" height, for example "1280x720".
        labels.put("ns_st_cs", width + "x" + height);
        streamSense.getClip().setLabels(labels);
    }

    public void end() {
        // Ending is an END event at the stored position.
        notifyEvent(StreamSenseEventType.END);
    }

    public StreamSense getStreamSense() {
        return streamSense;
    }
}
