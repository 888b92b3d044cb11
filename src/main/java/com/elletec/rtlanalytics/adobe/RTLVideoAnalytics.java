/*
 * Forwards player and ad events to an Adobe MediaHeartbeat tracker through one shared instance.
 * setup builds that instance, and get returns it, building a disabled one if setup never ran.
 * createSession must run before the track methods, because each public track method returns early
 * through logError while the heartbeat is null or tracking is disabled. The heartbeat calls back
 * into this object for the playhead, which updateCurrentPlaybackTime feeds, and for QoS data. The
 * first ad of each new pod opens an ad break, and trackSessionEnd clears the per-session fields so
 * that a later createSession starts fresh.
 */
package com.elletec.rtlanalytics.adobe;

import android.text.TextUtils;
import android.util.Log;

import com.adobe.primetime.va.simple.MediaHeartbeat;
import com.adobe.primetime.va.simple.MediaHeartbeatConfig;
import com.adobe.primetime.va.simple.MediaObject;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.elletec.networklayer.pojo.rtl.Material;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own heartbeat delegate, so the heartbeat reads playhead and QoS values from this
 * instance.
 */
public class RTLVideoAnalytics implements MediaHeartbeat.MediaHeartbeatDelegate {

    /**
     * Receives the message logError builds whenever a track call is dropped.
     */
    public interface ErrorListener {
        void onError(String errorMessage);
    }

    private static final String TAG = "RTLVideoAnalytics";
    /**
     * Replaced by each setup call, which discards any session state held by the previous instance.
     */
    private static RTLVideoAnalytics mRTLVideoAnalytics;

    /**
     * Null until createSession and again after cleanupSession; every public track method checks
     * it.
     */
    private MediaHeartbeat mMediaHeartbeat;
    /**
     * Updated only after a track call gets through; a dropped call leaves it unchanged.
     */
    private State mCurrentState;
    private AdState mCurrentAdState;
    private ErrorListener mErrorListener;

    private AdPodInfo mCurrentPod;
    /**
     * Playhead in milliseconds as reported by the player; cleanupSession resets it to 0.
     */
    private long mCurrentProgress;
    /**
     * Limits the content play sent before a preroll to one per session; cleanupSession resets it.
     */
    private boolean mHasSendContentStartForPreroll = false;
    /**
     * Fixed at construction; when true, createSession and all track methods only report that they
     * skipped.
     */
    private boolean mAdobeVideoDisabled;

    private enum State {
        SESSION_STARTED,
        PLAYING,
        PAUSED,
        AD_BREAK_STARTED,
        AD_BREAK_COMPLETED,
        SEEKING,
        SEEKING_COMPLETE,
        BUFFERING,
        BUFFERING_COMPLETE,
        COMPLETE,
        ERROR
    }

    private enum AdState {
        STARTED,
        COMPLETED
    }

    private RTLVideoAnalytics(boolean adobeVideoDisabled, ErrorListener errorListener) {
        Log.d(TAG, "create new RTLVideoAnalytics object, setting adobeVideoDisabled: " + adobeVideoDisabled);
        mAdobeVideoDisabled = adobeVideoDisabled;
        mErrorListener = errorListener;
    }

    /**
     * The default listener only writes the message to the error log.
     */
    public static void setup(boolean adobeVideoDisabled) {
        setup(adobeVideoDisabled, message -> Log.e(TAG, message));
    }

    public static void setup(boolean adobeVideoDisabled, ErrorListener errorListener) {
        mRTLVideoAnalytics = new RTLVideoAnalytics(adobeVideoDisabled, errorListener);
    }

    /**
     * Starts from an empty string for each expected label, then overlays the labels from
     * RTLAdobeAnalytics, so on a shared key the latter wins; createSessionForMaterial then lays
     * caller parameters over the result.
     */
    private Map<String, String> getDefaultLabels() {
        Map<String, String> labels = new HashMap<>();
        labels.put("a.media.name", "");
        labels.put("cd.episode_length", "");
        labels.put("a.media.episode", "");
        labels.put("cd.title", "");
        labels.put("a.media.friendlyname", "");
        labels.put("cd.subclass", "");
        labels.put("a.media.airDate", "");
        labels.put("a.media.show", "");
        labels.put("cd.sko_stid", "");
        labels.put("cd.sko_ty", "");
        labels.put("cd.sko_prid", "");
        labels.put("cd.broadcast_time", "");
        labels.put("cd.player_content_url", "");

        labels.putAll(RTLAdobeAnalytics.get().getDefaultLabels());

        return labels;
    }

    /**
     * Falls back to a disabled instance when setup has not run, so callers never get null, but all
     * tracking is dropped until setup is called.
     */
    public static RTLVideoAnalytics get() {
        if (mRTLVideoAnalytics == null) {
            Log.e(TAG, "Not initialized yet!");
            RTLVideoAnalytics.setup(true);
        }
        return mRTLVideoAnalytics;
    }

    public static boolean isInitialized() {
        return mRTLVideoAnalytics != null;
    }

    /**
     * Builds a new heartbeat on every call, replacing any earlier one. The app version is
     * cd.player_version when that parameter is present and non-empty, otherwise 4.0.0: parameters
     * {cd.player_version: "5.1"} give 5.1, and null parameters give 4.0.0.
     */
    public void createSession(Material material, Map<String, String> parameters) {
        if (mAdobeVideoDisabled) {
            Log.e(TAG, "Try to create session but adobe video is disabled");
            return;
        }

        Log.d(TAG, "Creating session");

        MediaHeartbeatConfig contextData = new MediaHeartbeatConfig();
        contextData.trackingServer = "heartbeat.example";
        contextData.channel = "ExampleTV";
        contextData.appVersion = parameters != null && !TextUtils.isEmpty(parameters.get("cd.player_version")) ? parameters.get("cd.player_version") : "4.0.0";
        contextData.ovp = "exampletv-portal";
        contextData.playerName = "exampletv-android";
        contextData.ssl = true;
        contextData.debugLogging = true;

        // The heartbeat must exist before createSessionForMaterial, which calls trackSessionStart
        // on it.
        mMediaHeartbeat = new MediaHeartbeat(this, contextData);
        createSessionForMaterial(material, parameters);
    }

    /**
     * Needs a non-null material, whose live flag chooses the stream type "live" or "vod". Context
     * data is the defaults first and the caller parameters second, so parameters win on clashing
     * keys, and RTLAdobeAnalytics sanitizes the merged map before it is sent.
     */
    private void createSessionForMaterial(Material material, Map<String, String> parameters) {
        Log.d(TAG, "Creating session for material");
        MediaObject mediaObject = MediaHeartbeat.createMediaObject(
                material.title,
                material.uuid,
                material.durationSeconds,
                material.isLiveStream() ? "live" : "vod"
        );
        mediaObject.setValue("PrerollTrackingWaitingTime", 0L);

        Map<String, String> contextData = new HashMap<>();
        contextData.putAll(getDefaultLabels());
        // Overwrite the defaults with the given values
        if (parameters != null) {
            contextData.putAll(parameters);
        }

        Log.d(TAG, "trackSessionStart");
        mMediaHeartbeat.trackSessionStart(mediaObject, RTLAdobeAnalytics.sanitizeDictionary(contextData));
        processState(State.SESSION_STARTED);
    }

    @Override
    public MediaObject getQoSObject() {
        // Gives the heartbeat the same all-zero QoS values on every request.
        return MediaHeartbeat.createQoSObject(0L, 0d, 0d, 0L);
    }

    /**
     * The player must call this with the position in milliseconds; the heartbeat reads it back
     * through getCurrentPlaybackTime.
     */
    public void updateCurrentPlaybackTime(long position) {
        mCurrentProgress = position;
    }

    /**
     * Truncates to whole seconds, so 12,999 ms gives 12.0.
     */
    @Override
    public Double getCurrentPlaybackTime() {
        // Playback time in seconds
        return Double.valueOf(TimeUnit.MILLISECONDS.toSeconds(mCurrentProgress));
    }
    //region Session start/ended

    public void trackPlay() {
        Log.d(TAG, "Track play, disabled: " + mAdobeVideoDisabled);
        // The same guard opens every public track method.
        if (mAdobeVideoDisabled || mMediaHeartbeat == null) {
            logError("play");
            return;
        }

        Log.d(TAG, "trackPlay");
        mMediaHeartbeat.trackPlay();
        processState(State.PLAYING);
    }

    public void trackPause() {
        if (mAdobeVideoDisabled || mMediaHeartbeat == null) {
            logError("pause");
            return;
        }

        Log.d(TAG, "trackPause");
        mMediaHeartbeat.trackPause();
        processState(State.PAUSED);
    }

    public void trackSeekStart() {
        if (mAdobeVideoDisabled || mMediaHeartbeat == null) {
            logError("seek start");
            return;
        }

        Log.d(TAG, "SeekStart");
        // Seek, buffer and complete events carry no media object or context data, so both
        // arguments are null.
        mMediaHeartbeat.trackEvent(MediaHeartbeat.Event.SeekStart, null, null);
        processState(State.SEEKING);
    }

    public void trackSeekComplete() {
        if (mAdobeVideoDisabled || mMediaHeartbeat == null) {
            logError("seek complete");
            return;
        }

        Log.d(TAG, "SeekComplete");
        mMediaHeartbeat.trackEvent(MediaHeartbeat.Event.SeekComplete, null, null);
        processState(State.SEEKING_COMPLETE);
    }

    public void trackBufferStart() {
        Log.d(TAG, "Track buffer start, disabled: " + mAdobeVideoDisabled);
        if (mAdobeVideoDisabled || mMediaHeartbeat == null) {
            logError("buffer start");
            return;
        }

        Log.d(TAG, "BufferStart");
        mMediaHeartbeat.trackEvent(MediaHeartbeat.Event.BufferStart, null, null);
        processState(State.BUFFERING);
    }

    public void trackBufferComplete() {
        if (mAdobeVideoDisabled || mMediaHeartbeat == null) {
            logError("buffer complete");
            return;
        }

        Log.d(TAG, "BufferComplete");
        mMediaHeartbeat.trackEvent(MediaHeartbeat.Event.BufferComplete, null, null);
        processState(State.BUFFERING_COMPLETE);
    }

    public void trackComplete() {
        if (mAdobeVideoDisabled || mMediaHeartbeat == null) {
            logError("track complete");
            return;
        }

        Log.d(TAG, "trackComplete");
        mMediaHeartbeat.trackComplete();
        processState(State.COMPLETE);
    }

    public void trackSessionEnd() {
        if (mAdobeVideoDisabled || mMediaHeartbeat == null) {
            logError("session end");
            return;
        }

        Log.d(TAG, "trackSessionEnd");
        mMediaHeartbeat.trackSessionEnd();
        // The session is ended on the heartbeat before cleanupSession drops the reference to it.
        cleanupSession();
    }

    public void trackError(String errorId) {
        if (mAdobeVideoDisabled || mMediaHeartbeat == null) {
            logError("error");
            return;
        }

        Log.d(TAG, "trackError, errorId: " + errorId);
        mMediaHeartbeat.trackError(errorId);
        processState(State.ERROR);
    }

    //endregion

    //region Ad start/ended

    private void trackAdBreakStartForPod(AdPodInfo podInfo) {
        // Runs before the disabled check, so when tracking is off trackPlay itself reports the
        // drop. Pod index 0 is treated as the preroll here, as in adNameForPodInfo.
        if (podInfo.getPodIndex() == 0 && !mHasSendContentStartForPreroll) {
            // Send content play once before the first preroll
            trackPlay();
            mHasSendContentStartForPreroll = true;
        }

        if (mAdobeVideoDisabled || mMediaHeartbeat == null) {
            logError("ad break start for pod");
            return;
        }

        // A later ad in the same pod only replaces the stored pod info, so one AdBreakStart goes
        // out per pod; ads 1 and 2 of pod 0 give a single preroll break.
        if (mCurrentPod != null && mCurrentPod.getPodIndex() == podInfo.getPodIndex()) {
            Log.d(TAG, "Set new ad pod info");
            mCurrentPod = podInfo;
            return;
        }

        mCurrentPod = podInfo;
        // The break is named from the pod index, uses the index as its position and the pod's time
        // offset as its start time.
        MediaObject adBreakObject = MediaHeartbeat.createAdBreakObject(
                adNameForPodInfo(mCurrentPod),
                (long) podInfo.getPodIndex(),
                podInfo.getTimeOffset()
        );

        Log.d(TAG, "AdBreakStart");
        mMediaHeartbeat.trackEvent(MediaHeartbeat.Event.AdBreakStart, adBreakObject, null);
        mCurrentState = State.AD_BREAK_STARTED;
    }

    /**
     * Opens the pod's ad break first when needed, so AdBreakStart reaches the heartbeat before the
     * first AdStart of a pod. The ad's position inside its pod becomes the ad object's position.
     */
    public void trackAdStartForAd(Ad ad) {
        if (mAdobeVideoDisabled || mMediaHeartbeat == null) {
            logError("ad start");
            return;
        }

        trackAdBreakStartForPod(ad.getAdPodInfo());
        MediaObject adObject = MediaHeartbeat.createAdObject(
                ad.getTitle(),
                ad.getAdId(),
                (long) ad.getAdPodInfo().getAdPosition(),
                ad.getDuration());

        Map<String, String> contextData = new HashMap<>();
        // Advertiser and creative are sent as context data with the AdStart event only.
        contextData.put("a.media.ad.advertiser", ad.getAdvertiserName());
        contextData.put("a.media.ad.creative", ad.getCreativeId());

        Log.d(TAG, "AdStart");
        mMediaHeartbeat.trackEvent(MediaHeartbeat.Event.AdStart, adObject, contextData);
        mCurrentAdState = AdState.STARTED;
    }

    public void trackAdComplete() {
        if (mAdobeVideoDisabled || mMediaHeartbeat == null) {
            logError("ad complete");
            return;
        }

        Log.d(TAG, "AdComplete");
        mMediaHeartbeat.trackEvent(MediaHeartbeat.Event.AdComplete, null, null);
        mCurrentAdState = AdState.COMPLETED;
    }

    /**
     * Leaves mCurrentPod set, so a later ad with the same pod index does not open a new break.
     */
    public void trackAdBreakComplete() {
        if (mAdobeVideoDisabled || mMediaHeartbeat == null) {
            logError("ad break complete");
            return;
        }

        Log.d(TAG, "AdBreakComplete");
        mMediaHeartbeat.trackEvent(MediaHeartbeat.Event.AdBreakComplete, null, null);
        mCurrentState = State.AD_BREAK_COMPLETED;
    }

    //endregion

    public void cleanupSession() {
        // Clears the per-session fields. The disabled flag, the listener, mCurrentState and
        // mCurrentAdState keep their values.
        mHasSendContentStartForPreroll = false;
        mMediaHeartbeat = null;
        mCurrentPod = null;
        mCurrentProgress = 0;
    }

    /**
     * Index 0 maps to preroll and -1 to postroll; any other index, such as 2, is reported as
     * midroll.
     */
    private String adNameForPodInfo(AdPodInfo podInfo) {
        if (podInfo.getPodIndex() == 0) {
            return "preroll";
        } else if (podInfo.getPodIndex() == -1) {
            return "postroll";
        } else {
            return "midroll";
        }
    }

    /**
     * Stores every state as given; no transition is checked.
     */
    private void processState(State newState) {
        switch (newState) {
            default:
                mCurrentState = newState;
        }
    }

    /**
     * Takes the first matching cause: disabled, then a missing heartbeat, else a generic message.
     * trackPause with no session gives "Try to track pause but heartbeat object is null".
     */
    private void logError(String trackingMethod) {
        String errorMessage;
        if (mAdobeVideoDisabled) {
            errorMessage = String.format("Try to track %s but adobe video is disabled", trackingMethod);
        } else if (mMediaHeartbeat == null) {
            errorMessage = String.format("Try to track %s but heartbeat object is null", trackingMethod);
        } else {
            errorMessage = String.format("Try to track %s but error has happened", trackingMethod);
        }
        mErrorListener.onError(errorMessage);
    }
}
