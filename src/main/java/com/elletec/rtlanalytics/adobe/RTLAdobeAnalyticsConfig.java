/*
 * Carries the settings RTLAdobeAnalytics reads once during setup: the context, device kind, ad id,
 * extra labels and two disable flags. The setters change the flags and return the same object for
 * chaining.
 */
package com.elletec.rtlanalytics.adobe;

import android.content.Context;

import java.util.Map;

/**
 * Configuration for Adobe Analytics
 */
public class RTLAdobeAnalyticsConfig {
    /**
     * Its application context goes to the Adobe SDK, and it is also used to look up the app
     * version.
     */
    public final Context context;
    public final String skoPub;
    public final boolean isTablet;
    public final String adId;
    /**
     * Both flags default to false and are read only when RTLAdobeAnalytics is constructed, so set
     * them before setup.
     */
    public boolean adobeDisplayDisabled;
    public boolean adobeVideoDisabled;
    /**
     * Merged last into the default labels, overriding keys of the same name; may be null.
     */
    public Map<String, String> defaultXLApiLabels;

    public RTLAdobeAnalyticsConfig(Context context, String skoPub, boolean isTablet, String adId, Map<String, String> defaultXLApiLabels) {
        this.context = context;
        this.skoPub = skoPub;
        this.isTablet = isTablet;
        this.adId = adId;
        this.defaultXLApiLabels = defaultXLApiLabels;
    }

    /**
     * Disables Adobe Display Analytics
     */
    public RTLAdobeAnalyticsConfig setAdobeDisplayDisabled(boolean adobeDisplayDisabled) {
        this.adobeDisplayDisabled = adobeDisplayDisabled;
        return this;
    }

    /**
     * Disables Adobe Video Analytics
     */
    public RTLAdobeAnalyticsConfig setAdobeVideoDisabled(boolean adobeVideoDisabled) {
        this.adobeVideoDisabled = adobeVideoDisabled;
        return this;
    }

}
