/*
 * Holds one Adobe Analytics setup built from an RTLAdobeAnalyticsConfig, plus the label map and
 * value cleaning that RTLDisplayAnalytics uses. Setup hands the application context to the Adobe
 * SDK, keeps the config and its extra labels, and sets up the display and video trackers with the
 * config's disable flags. getDefaultLabels builds device, app, login, Lotame and publication
 * labels again on each call. sanitizeDictionary and stripIllegalCharactersFromString normalise
 * values before they are sent.
 */
package com.elletec.rtlanalytics.adobe;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.mobile.Config;
import com.elletec.networklayer.PremiumStateListener;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.rtlanalytics.RtlAnalytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RTLAdobeAnalytics {

    /**
     * Set by the first setup call; later setup calls are ignored even when they pass a different
     * config or listener.
     */
    private static RTLAdobeAnalytics mRTLAdobeAnalytics;

    /**
     * Default XL-API labels for Adobe Analytics
     */
    private Map<String, String> mDefaultXLApiLabels;
    /**
     * Configuration of Adobe Analytics
     */
    private RTLAdobeAnalyticsConfig mRTLAdobeAnalyticsConfig;
    /**
     * Error status listener for Adobe Analytics
     */
    private ErrorListener mErrorListener;

    /**
     * Only this constructor stores an error listener and forwards video errors to it.
     */
    private RTLAdobeAnalytics(RTLAdobeAnalyticsConfig config, ErrorListener errorListener) {
        setupAdobe(config);

        mRTLAdobeAnalyticsConfig = config;
        mErrorListener = errorListener;

        // Also setup the display and video parts of Adobe with the same context
        RTLDisplayAnalytics.setup(mRTLAdobeAnalyticsConfig.adobeDisplayDisabled);
        // The lambda reads mErrorListener only when an error arrives; a null listener passed to
        // setup would make that call throw.
        RTLVideoAnalytics.setup(mRTLAdobeAnalyticsConfig.adobeVideoDisabled, error -> mErrorListener.onError(error));
    }

    /**
     * Leaves mErrorListener null and sets up the video tracker without an error callback.
     */
    private RTLAdobeAnalytics(RTLAdobeAnalyticsConfig config) {
        setupAdobe(config);

        // Also setup the display and video parts of Adobe with the same context
        RTLDisplayAnalytics.setup(config.adobeDisplayDisabled);
        RTLVideoAnalytics.setup(config.adobeVideoDisabled);
    }

    private void setupAdobe(RTLAdobeAnalyticsConfig config) {
        // The Adobe SDK receives the application context of the configured context, not the
        // context itself.
        Config.setContext(config.context.getApplicationContext());

        mDefaultXLApiLabels = config.defaultXLApiLabels;
        mRTLAdobeAnalyticsConfig = config;
    }

    public static void setup( RTLAdobeAnalyticsConfig config ){
        if(mRTLAdobeAnalytics == null) {
            mRTLAdobeAnalytics = new RTLAdobeAnalytics( config );
        }
    }

    public static void setup( RTLAdobeAnalyticsConfig config, ErrorListener errorListener ) {
        if(mRTLAdobeAnalytics == null) {
            mRTLAdobeAnalytics = new RTLAdobeAnalytics( config, errorListener );
        }
    }

    /**
     * Logs an error and returns null when setup has not run, so callers such as
     * RTLDisplayAnalytics need setup done first.
     */
    public static RTLAdobeAnalytics get() {
        if(mRTLAdobeAnalytics == null ) {
            Log.e( "RTLAdobeAnalytics", "Not initialized yet!" );
        }
        return mRTLAdobeAnalytics;
    }

    public static boolean isInitialized() {
        return mRTLAdobeAnalytics != null;
    }

    /**
     * Returns the Adobe default labels
     */
    public Map<String, String> getDefaultLabels() {
        // Puts every expected key in with an empty string so the key is always present; once the
        // map passes through sanitizeDictionary, these empties become "not_set".
        Map<String, String> defaultLabels = new HashMap<>();
        defaultLabels.put( "cd.repository_id", "" );
        defaultLabels.put( "cd.abstractkey", "" );
        defaultLabels.put( "cd.source", "" );
        defaultLabels.put( "cd.station", "" );
        defaultLabels.put( "cd.season", "" );
        defaultLabels.put( "cd.pagename", "" );
        defaultLabels.put( "cd.publisher_url", "" );
        defaultLabels.put( "cd.referrer", "" );
        defaultLabels.put( "cd.am", "" );
        defaultLabels.put( "cd.aj", "" );
        defaultLabels.put( "cd.navigation_breadcrumb", "" );
        defaultLabels.put( "cd.page_type", "" );
        defaultLabels.put( "cd.joker", "" );
        defaultLabels.put( "cd.user_settings", "" );

        if (mRTLAdobeAnalyticsConfig != null) {
            // isTablet true gives "tablet" and false gives "phone".
            defaultLabels.put("cd.rtl_device", mRTLAdobeAnalyticsConfig.isTablet? "tablet" : "phone");
            defaultLabels.put("cd.ai", mRTLAdobeAnalyticsConfig.adId);
        } else {
            defaultLabels.put("cd.rtl_device", "");
            defaultLabels.put("cd.ai", "");
        }

        defaultLabels.put( "cd.rtl_os", "android" );

        // Stays empty when the package manager cannot find this package; the exception is only
        // printed.
        String appVersion = "";
        try {
            PackageInfo pInfo = mRTLAdobeAnalyticsConfig.context.getPackageManager().getPackageInfo(mRTLAdobeAnalyticsConfig.context.getPackageName(), 0);
            appVersion = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) { e.printStackTrace();}

        defaultLabels.put( "cd.app_version", appVersion );
        // Both publication values are fetched from NetworkLayer on each call rather than kept in
        // this class.
        defaultLabels.put( "cd.publicationpoint", NetworkLayer.getInstance().getConfigManager().getConfig().publicationPoint);
        defaultLabels.put( "cd.publicationpoint_sko", NetworkLayer.getInstance().getConfigManager().getConfig().StreamsenseSkoPubID);

        PremiumStateListener premiumStateListener = NetworkLayer.getInstance().getPremiumStateListener();
        // A logged-out user gets "0", an empty user id and "none"; a logged-in user gets
        // "xl30dagen" only when premium.
        if(premiumStateListener.isLoggedIn()) {
            defaultLabels.put("cd.logged_in", "1");
            defaultLabels.put("cd.rtl_userid", premiumStateListener.getUserId());
            defaultLabels.put("cd.rtl_svod", premiumStateListener.isPremium() ? "xl30dagen" : "none");
        } else {
            defaultLabels.put("cd.logged_in", "0");
            defaultLabels.put("cd.rtl_userid", "");
            defaultLabels.put("cd.rtl_svod", "none");
        }

        // Requires RtlAnalytics.setup to have run, because RtlAnalytics.get() throws otherwise;
        // the id is "unknown" when Lotame has none.
        String lotameUserId = RtlAnalytics.get().getLotameUserId();

        defaultLabels.put( "cd.ak","" );
        if(!TextUtils.isEmpty(lotameUserId)){
            defaultLabels.put( "cd.ak", lotameUserId );
        }

        // Applied last, so configured labels override any default above with the same key; for
        // example, a configured cd.source replaces the empty one.
        if(mDefaultXLApiLabels != null) {
            defaultLabels.putAll(mDefaultXLApiLabels);
        }

        return defaultLabels;
    }

    /**
     * Cleans every value in the dictionary for Adobe Analytics
     */
    static public Map<String,String> sanitizeDictionary( Map<String, String> dictionary ) {
        // Builds a new map, so the caller's map is left unchanged and keys are copied as they are.
        Map<String,String> sanitizedDictionary = new HashMap<>();
        for( Map.Entry<String, String> entry : dictionary.entrySet() ) {
            String key = entry.getKey();
            String value = entry.getValue();

            value = stripIllegalCharactersFromString(key, value);
            sanitizedDictionary.put( key, value );
        }

        return sanitizedDictionary;
    }

    static String stripIllegalCharactersFromString(String key, String value) {

        // Null and empty values become "not_set" before the key exemption is checked, so even an
        // empty cd.title gets it.
        if (TextUtils.isEmpty(value)) { return "not_set"; }

        // These two keys keep their case, spacing, commas and quotes.
        if ("cd.title".equals(key) || "a.media.friendlyname".equals(key)) {
            return value;
        }

        // Example: ' Foo, "Bar" ' is trimmed, lowercased and stripped of quotes and commas to
        // become 'foo bar'.
        String cleanedValue = value == null ? "" : value;

        // Strip all commas and double quotes from values
        return cleanedValue.trim().toLowerCase(Locale.ROOT).replace("\"", "").replace(",", "");
    }

    /**
     * Listener for error status updates
     */
    public interface ErrorListener {
        /**
         * Receives the error text that the video tracker reports.
         */
        void onError(String errorMessage);
    }
}
