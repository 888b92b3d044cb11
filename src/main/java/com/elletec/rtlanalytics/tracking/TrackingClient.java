package com.elletec.rtlanalytics.tracking;

import android.content.Context;

import com.comscore.analytics.comScore;
import com.lotame.android.CrowdControl;
import com.elletec.networklayer.api.XlApi;

/**
 * This class is used to send comscore/lotame tracking entries to lotame and comscore
 * To process an event first call the {@link #setup(Context, String, XlApi, String, boolean, CrowdControl)}
 * Then either call {@link #trackClick(String)} for button/link clicks etc, or {@link #trackScreen(String, String)}
 * for actual no overlays and other screen events.
 */
public class TrackingClient {

    /**
     * Read each time a builder is created, so builders made before setup get null for these
     * fields.
     */
    private static String sAnalyticsAppName;
    private static XlApi mXlapi;
    private static boolean sIsTablet;
    private static CrowdControl mLotameClient;

    // make sure to setup the client before usage asap
    public static void setup(final Context context, final String appName, final XlApi xlapi, final String pixelUrl, final boolean isTablet, final CrowdControl lotameClient) {
        sAnalyticsAppName = appName;

        // The application context is passed on, never the caller's own context.
        comScore.setAppContext(context.getApplicationContext());

        comScore.setPixelURL(pixelUrl);

        comScore.setAppName(appName);

        mXlapi = xlapi;
        sIsTablet = isTablet;
        mLotameClient = lotameClient;
    }


    public static TrackingEventBuilder trackScreen(String screenLabel, final String screenType) {
        // Screen events need a non-null screenType, otherwise the builder constructor throws
        // IllegalStateException.
        return new TrackingEventBuilder(sAnalyticsAppName, mLotameClient, sIsTablet, mXlapi, true, screenLabel, screenType);
    }

    public static TrackingEventBuilder trackClick(final String clickLabel) {
        // Click events carry no rtl_type, so withNoboTags leaves nb_28 out for them.
        return new TrackingEventBuilder(sAnalyticsAppName, mLotameClient, sIsTablet, mXlapi, false, clickLabel, null);
    }
}
