/*
 * Sends screen analytics. initialize() turns the observed server configuration into a one-time
 * setup of RtlAnalytics and Adobe analytics; until both report initialized, every track call
 * returns without sending. Page views end in trackAction, which reports a page name with a
 * tracking type. Every event variant ends in trackEvent(action, category, label), which adds
 * category and label to Adobe's default labels and sends an Adobe action. Many public methods only
 * forward to one of these.
 */
package nl.elletec.rtlxl.utils;

import android.content.Context;

import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.rtlanalytics.RtlAnalytics;
import com.elletec.rtlanalytics.adobe.RTLAdobeAnalytics;
import com.elletec.rtlanalytics.adobe.RTLAdobeAnalyticsConfig;
import com.elletec.rtlanalytics.adobe.RTLDisplayAnalytics;
import com.elletec.rtlanalytics.adobe.RTLTrackingType;

import java.util.HashMap;
import java.util.Map;

import nl.elletec.dashvideoplayer.util.AppUtils;
import nl.elletec.rtlxl.RTLApplication;
import rx.Observable;

/**
 * The screens' analytics: page views go to Adobe as page states, user actions and events as Adobe
 * actions carrying their category and label. Nothing is sent until {@link #initialize()} has set
 * the analytics up from the server's configuration.
 */
public class Analytics {

    public static boolean isInitialized() {
        return RtlAnalytics.isInitialized() && RTLAdobeAnalytics.isInitialized();
    }

    /** Sets the analytics up once, with the publication point and switches of the configuration. */
    public static Observable<Boolean> initialize() {
        // Nothing happens until the returned Observable is subscribed. Each emitted config runs
        // this block, but the isInitialized checks limit setup to the first time for each library.
        return NetworkLayer.getInstance().getConfigManager().observeConfig().map(config -> {
            Context context = RTLApplication.getInstance();
            boolean tablet = AppUtils.isTablet(context);
            if (!RtlAnalytics.isInitialized()) {
                RtlAnalytics.setup(context, config.publicationPoint, config.SitestatDisplayURL, tablet);
            }
            if (!RTLAdobeAnalytics.isInitialized()) {
                RTLAdobeAnalytics.setup(new RTLAdobeAnalyticsConfig(context, config.publicationPoint, tablet, "unknown", new HashMap<>())
                        .setAdobeDisplayDisabled(config.adobeDisplayDisabled)
                        .setAdobeVideoDisabled(config.adobeVideoDisabled));
            }
            return true;
        });
    }

    public static void trackPage(String page) {
        // Every page view is reported with the INDEX tracking type.
        trackAction(page, RTLTrackingType.INDEX.name());
    }

    public static void trackPageView(String page) {
        trackPage(page);
    }

    public static void track(String page) {
        trackPage(page);
    }

    /** A page of the given type ("home", "index" or "article"). */
    public static void trackAction(String page, String trackingType) {
        // Calls made before initialization are dropped, not queued.
        if (!isInitialized()) return;
        RTLDisplayAnalytics.get().trackPageName(page, RTLTrackingType.fromString(trackingType));
    }

    public static void trackEvent(String action, String category, String label) {
        if (!isInitialized()) return;
        // Category and label are added to the default labels before the whole map is sanitised and
        // sent.
        Map<String, String> data = RTLAdobeAnalytics.get().getDefaultLabels();
        data.put("cd.event_category", category);
        data.put("cd.event_label", label);
        com.adobe.mobile.Analytics.trackAction(action, RTLAdobeAnalytics.sanitizeDictionary(data));
    }

    public static void trackEvent(String action, String category) {
        // An event without a label is sent with an empty label.
        trackEvent(action, category, "");
    }

    public static void trackEvent(String action, String category, boolean value) {
        // A boolean is sent as the label "true" or "false".
        trackEvent(action, category, String.valueOf(value));
    }

    public static void trackLinkEvent(String action, String category, String label) {
        trackEvent(action, category, label);
    }

    public static void trackItemClick(String page, String action, String category, String label) {
        // The label is prefixed with the page and a dot: page "home" with label "card" becomes
        // "home.card".
        trackEvent(action, category, page + "." + label);
    }

    public static void trackImpression(String action, String category, String label) {
        trackEvent(action, category, label);
    }

    public static void trackVideoAction(String action, String category, String label) {
        trackEvent(action, category, label);
    }

    public static void trackVideoEvent(String action, String category, String label) {
        trackEvent(action, category, label);
    }

    public static void trackState(String action, String category, String label) {
        trackEvent(action, category, label);
    }

    public static void trackStatus(String action, String category, String label) {
        trackEvent(action, category, label);
    }
}
