/*
 * Builds and sends receiver media commands through the current RemoteMediaClient. load takes the
 * session directly, builds one JSON custom-data object, loads the stream and then pushes the
 * config's extra messages through the ChromecastManager. pause, play and seek find the client
 * through RemoteMediaUtils on each call.
 */
package com.valraro.tfchromecast.utils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.valraro.tfchromecast.errors.TFChromecastException;
import com.valraro.tfchromecast.managers.ChromecastManager;
import com.valraro.tfchromecast.pojos.ChromecastConfigData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Media commands to the receiver. Each returns null when there is no media client to send it to.
 */
public final class MediaCommands {

    private MediaCommands() {
    }

    /**
     * Loads the configured stream on the receiver (license and custom data in the media's custom
     * data), then sends the config's extra messages on the app channel.
     */
    public static void load(ChromecastConfigData config, CastSession session, ChromecastManager manager,
                            long startPosition, boolean autoPlay) throws TFChromecastException {
        // Without a media client nothing can be loaded, so load fails with code 1000 instead of
        // returning quietly like the other commands.
        RemoteMediaClient client = session.getRemoteMediaClient();
        if (client == null) {
            throw new TFChromecastException(1000, "RemoteMediaClient is null");
        }
        JSONObject customData = new JSONObject();
        try {
            // The license fields go in first. A customData entry with the key "license" or
            // "licenseCustomData" therefore replaces them, because a later put on a JSONObject
            // overwrites an earlier one.
            customData.put("license", config.license);
            customData.put("licenseCustomData", config.licenseCustomData);
            for (Map.Entry<String, Object> entry : config.customData.entrySet()) {
                customData.put(entry.getKey(), entry.getValue());
            }
            if (config.chromecastMetaData != null) {
                customData.put("metadata", config.chromecastMetaData.toJson());
            }
        } catch (JSONException e) {
            // Any JSON failure while building the object is wrapped as code 1004, and nothing is
            // loaded.
            throw new TFChromecastException(1004, "Could not create json", e);
        }
        // The same customData object is attached to the MediaInfo and also sent with the load
        // request.
        MediaInfo info = new MediaInfo.Builder(config.chromecastMetaData.contentId)
                .setStreamDuration(config.chromecastMetaData.duration)
                .setCustomData(customData)
                .build();
        // Playback starts automatically only when both the caller and the config ask for it. For
        // example, autoPlay true with config.autoPlay false loads the stream paused at
        // startPosition.
        client.load(info, autoPlay && config.autoPlay, startPosition, customData);
        // The extra messages are sent right after the load request is issued, in list order. They
        // do not wait for the load result.
        for (String message : config.extraMessages) {
            manager.sendMessage(session, message);
        }
    }

    public static PendingResult<RemoteMediaClient.MediaChannelResult> pause(CastContext castContext) {
        RemoteMediaClient client = RemoteMediaUtils.getRemoteMediaClient(castContext);
        // A null return means "no client". Callers must check it before waiting on the
        // PendingResult.
        return client == null ? null : client.pause();
    }

    public static PendingResult<RemoteMediaClient.MediaChannelResult> play(CastContext castContext) {
        RemoteMediaClient client = RemoteMediaUtils.getRemoteMediaClient(castContext);
        return client == null ? null : client.play();
    }

    public static PendingResult<RemoteMediaClient.MediaChannelResult> seek(CastContext castContext, long position) {
        RemoteMediaClient client = RemoteMediaUtils.getRemoteMediaClient(castContext);
        return client == null ? null : client.seek(position);
    }
}
