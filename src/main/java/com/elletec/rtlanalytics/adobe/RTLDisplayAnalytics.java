/*
 * Sends page views to Adobe Analytics as trackState calls. Each carries the RTLAdobeAnalytics
 * default labels, any caller extras, a derived page name and type, and fixed nb labels. The
 * disable flag is static and set by setup, which RTLAdobeAnalytics calls. get() without a prior
 * setup creates a disabled instance, so tracking does nothing. When tracking is enabled,
 * RTLAdobeAnalytics and RtlAnalytics must already be set up, because building the labels calls
 * both.
 */
package com.elletec.rtlanalytics.adobe;

import android.text.TextUtils;
import android.util.Log;

import com.adobe.mobile.Analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RTLDisplayAnalytics {

    private static RTLDisplayAnalytics mRTLDisplayAnalytics;
    /**
     * Static, so the latest setup call decides for every caller.
     */
    private static boolean mAdobeDisplayDisabled;

    private RTLDisplayAnalytics(boolean adobeDisplayDisabled) {
        mAdobeDisplayDisabled = adobeDisplayDisabled;
    }

    public static void setup(boolean adobeDisplayDisabled) {
        mRTLDisplayAnalytics = new RTLDisplayAnalytics(adobeDisplayDisabled);
    }

    public static RTLDisplayAnalytics get() {
        if(mRTLDisplayAnalytics == null ) {
            // Falls back to disabled, so page views are dropped until a real setup replaces this
            // instance.
            setup(true);
        }
        return mRTLDisplayAnalytics;
    }

    /**
     * Returns the Adobe default labels
     */
    private Map<String, String> getDefaultLabels(){
        Map<String,String> defaultLabels = new HashMap<>();
        Map<String, String> rtlAdobeDefaultLabels = RTLAdobeAnalytics.get().getDefaultLabels();

        defaultLabels.putAll(rtlAdobeDefaultLabels);

        return defaultLabels;
    }

    public void trackPageName(String trackingLabel, RTLTrackingType trackingType) {
        trackPageName(trackingLabel,trackingType,null);
    }

    public void trackPageName(String trackingLabel, RTLTrackingType trackingType, Map<String, String> extraData) {
        if ( mAdobeDisplayDisabled )
            return;

        Map<String,String> adobeDict = new HashMap<>();
        adobeDict.putAll( getDefaultLabels() );
        // Extras override default labels with the same key, but the breadcrumb, sitename, page
        // name and page type set below override the extras.
        if ( extraData != null)
            adobeDict.putAll(extraData);

        adobeDict.put("cd.navigation_breadcrumb", trackingLabel);

        // Example: label "home.top" with INDEX and cd.source "rtlxl" gives "rtlxl.home.top.index";
        // with an empty source the name stays "home.top.index".
        String pageName = String.format("%s.%s", trackingLabel, typeForTrackingType(trackingType));

        String siteName = adobeDict.get( "cd.source" );
        if(!TextUtils.isEmpty(siteName)){
            adobeDict.put("cd.sitename", siteName);
            pageName = String.format( "%s.%s", siteName, pageName);
        } else {
            adobeDict.put("cd.sitename", "");
        }
        adobeDict.put("cd.pagename", pageName);
        adobeDict.put("cd.page_type", typeForTrackingType(trackingType));

        // Must run after the page type, sitename and breadcrumb are set, because it reads those
        // three keys.
        appendNOBOtagsToDictionary( adobeDict );

        // The page name is cleaned with an empty key, so it is lowercased and loses commas and
        // quotes just like ordinary values.
        Analytics.trackState(
                RTLAdobeAnalytics.stripIllegalCharactersFromString("", pageName),
                Collections.unmodifiableMap(RTLAdobeAnalytics.sanitizeDictionary(adobeDict))
        );

        Log.d("Adobe display", "Track state pagename:"+pageName);
    }

    private void appendNOBOtagsToDictionary( Map<String, String> adobeDictionary ) {
        adobeDictionary.put("cd.nb02", "rtlxl");
        adobeDictionary.put("cd.nb11", "app");
        adobeDictionary.put("cd.nb27", "beeld geluid");
        adobeDictionary.put("cd.nb29", "general");

        String pageType = adobeDictionary.get("cd.page_type");
        // Every type except article counts as "index" here, home included.
        adobeDictionary.put("cd.nb28", pageType.equals("article") ? "article" : "index");

        String source = adobeDictionary.get("cd.sitename");
        String breadCrumb = adobeDictionary.get("cd.navigation_breadcrumb");
        // Splits on literal dots: "home.top.clip" gives nb25 "rtlxl.home" and nb26
        // "rtlxl.home.top", and "home" gives "rtlxl.home" for both; an empty source leaves a
        // leading dot.
        String[] breadCrumbTokens = breadCrumb.split("\\.");
        if (breadCrumbTokens.length >= 2) {
            adobeDictionary.put( "cd.nb25", String.format("%s.%s", source, breadCrumbTokens[0]) );
            adobeDictionary.put("cd.nb26", String.format("%s.%s.%s", source, breadCrumbTokens[0], breadCrumbTokens[1]) );
        } else if (breadCrumbTokens.length == 1) {
            adobeDictionary.put("cd.nb25", String.format("%s.%s", source, breadCrumb) );
            adobeDictionary.put("cd.nb26", String.format("%s.%s", source, breadCrumb) );
        } else {
            // Reached when the breadcrumb is only dots, such as "..", because split drops trailing
            // empty strings and leaves no tokens.
            adobeDictionary.put("cd.nb25", "");
            adobeDictionary.put("cd.nb26", "");
        }
    }

    /**
     * Gives the lower-case name used as the page name suffix, as cd.page_type and in the nb28
     * check.
     */
    private String typeForTrackingType(RTLTrackingType trackingType) {

        String type;

        switch (trackingType) {

            case HOME:
                type = "home";
                break;

            case INDEX:
                type = "index";
                break;

            case ARTICLE:
                type = "article";
                break;

            default:
                type = "unknown";
                break;
        }

        return type;
    }
}
