/*
 * Singleton entry point that forwards screen and click tracking to TrackingClient, optional Google
 * events to GoogleAnalyticsClient, and key/value data to a Lotame CrowdControl client. One of the
 * setup overloads must run before get(), which throws otherwise. Both overloads create the Lotame
 * client and the instance before configuring TrackingClient. Only the six-argument overload
 * creates the Google client, so after the other one every tag manager call is skipped without
 * error. trackScreen remembers its label so that later trackClick calls are prefixed with it.
 */
package com.elletec.rtlanalytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lotame.android.CrowdControl;
import com.elletec.networklayer.api.XlApi;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.rtlanalytics.google.GoogleAnalyticsClient;
import com.elletec.rtlanalytics.tracking.TrackingClient;
import com.elletec.rtlanalytics.tracking.TrackingEventBuilder;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A facade class so the calling class only has to call one analytics class
 * related to the user
 * Supports Google Analytics and Lotame
 */
public class RtlAnalytics {

    private static RtlAnalytics sInstance;
    /**
     * Matches any character that is not an ASCII letter, digit or dot; formatNavTag deletes each
     * match.
     */
    private static final Pattern sLocationFormatReplacePattern = Pattern.compile("[^a-zA-Z0-9\\.]");
    /**
     * Starts as "unknown" and is replaced by each trackScreen call.
     */
    private String mLastKnownScreen;

    /**
     * These static clients are replaced on every setup call; the Google client stays null unless
     * the six-argument setup ran.
     */
    private static GoogleAnalyticsClient mGoogleAnalyticsClient;

    private static XlApi mXlApi;
    private static CrowdControl mLotameClient;

    /**
     * Reads the XL API from NetworkLayer, which must already be set up; the four-argument setup
     * depends on this assignment.
     */
    private RtlAnalytics() {
        mLastKnownScreen = "unknown";
        mXlApi = NetworkLayer.getInstance().getXlApi();
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    public static void setup(Context context, String eventAppName, String pixelUrl, boolean isTablet) {
        mLotameClient = new CrowdControl(context, 7116, CrowdControl.Protocol.HTTPS);
        // Constructing the instance fills mXlApi, which the next line hands to TrackingClient;
        // reversing these two lines would pass a null or stale API.
        sInstance = new RtlAnalytics();
        TrackingClient.setup(context, eventAppName, mXlApi, pixelUrl, isTablet, mLotameClient);
    }

    /**
     * Tracking uses the xlApi passed in. mXlApi is still read from NetworkLayer by the
     * constructor.
     */
    public static void setup(Context context, String gaAppName, String gaTrackingId, XlApi xlApi, String pixelUrl, boolean isTablet) {
        mGoogleAnalyticsClient = new GoogleAnalyticsClient(context, gaTrackingId);
        mLotameClient = new CrowdControl(context, 7116, CrowdControl.Protocol.HTTPS);
        sInstance = new RtlAnalytics();
        TrackingClient.setup(context, gaAppName, xlApi, pixelUrl, isTablet, mLotameClient);
    }

    public static RtlAnalytics get() {
        if (sInstance == null) {
            throw new IllegalStateException("Method setup(..) must be called first.");
        }
        return sInstance;
    }

    // Tracking click on the last known screen.
    public TrackingEventBuilder trackClick(String label) {
        // Example: after trackScreen("home", ...), trackClick("play") sends "home.play"; before
        // any screen has been tracked it sends "unknown.play".
        return TrackingClient.trackClick(mLastKnownScreen + "." + label);
    }

    // Tracking pv screen.
    public TrackingEventBuilder trackScreen(String label, String location) {
        mLastKnownScreen = label;
        return TrackingClient.trackScreen(label, location);
    }

    // Tag manager click event
    public void trackTagManagerClick(String category, String action, String label) {
        // Example: category "menu" is sent as "click.menu".
        trackTagManagerEvent("click." + category, action, label);
    }

    // Tag manager event
    public void trackTagManagerEvent(String category, String action, String label) {
        if (mGoogleAnalyticsClient != null) mGoogleAnalyticsClient.trackEvent(category, action, label);
    }

    // Tag manager video link
    public void trackTagManagerVideoLink(String category, String action, String label) {
        if (mGoogleAnalyticsClient != null) mGoogleAnalyticsClient.trackVideoLink(category, action, label);
    }

    // Tag manager video link
    public void trackTagManagerVideoLink(String location, String racl, String uin, String positie, String episodenaam){
        if (mGoogleAnalyticsClient != null) mGoogleAnalyticsClient.trackVideoLink(location, racl, uin, positie, episodenaam);
    }

    // Tag manager video event
    public void trackTagManagerVideoEvent(String videoName, String action, String category) {
        if (mGoogleAnalyticsClient != null) mGoogleAnalyticsClient.trackVideoEvent(videoName, action, category);
    }

    public void setGTMListener(GoogleAnalyticsClient.Listener listener){
        if (mGoogleAnalyticsClient != null) mGoogleAnalyticsClient.setGTMListener(listener);
    }

    /**
     * Track an event with Lotame.
     */
    public void trackEventWithLotame(Map<String, String> args) {
        // Adds every pair to the Lotame client before sending; a null map throws a
        // NullPointerException here.
        for(String key: args.keySet()) {
            mLotameClient.add(key, args.get(key));
        }

        // The bcp call does network I/O, so it runs on a new thread. Nothing is sent if the client
        // is not initialised yet, and an IOException is only logged.
        Runnable runnable = () -> {
            if (mLotameClient.isInitialized()) {
                try {
                    mLotameClient.bcp();
                } catch (IOException e) {
                    Log.w("RtlAnalytics", "Lotame returned an IOException.");
                }
            }
        };
        new Thread(runnable).start();
    }

    public String getLotameUserId() {
        // Returns "unknown" when there is no client or its id is null or empty, so callers never
        // get an empty id.
        if (mLotameClient != null && !TextUtils.isEmpty(mLotameClient.getId())) {
            return mLotameClient.getId();
        }
        return "unknown";
    }

    /**
     * Format for analytics
     * Remove all special characters, except '.', keep numbers, keep letters
     * Convert all upper case to lower case
     */
    public static String formatNavTag(String tag) {
        // Example: "Home Page/Top-10.v2" loses the space, slash and dash and is lowercased to
        // "homepagetop10.v2".
        return sLocationFormatReplacePattern.matcher(tag).replaceAll("").toLowerCase(Locale.ROOT);
    }
}
