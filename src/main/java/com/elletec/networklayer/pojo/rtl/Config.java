/*
 * Holds the app's remote settings as one flat object: service URLs, tracking and advertising
 * switches, connect card settings, update and blocking state, premium and purchase flags, and
 * artwork base URLs. It has no methods, so any defaults or checks are up to the code that reads
 * it. Fields left unset keep Java defaults: null for strings and the list, false for booleans, and
 * 0 for numbers.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.List;

public class Config {

    public String WebSocketUrl;
    public String cloudURL;
    public String publicationPoint;
    public String StreamsenseSkoPubID;
    public String MastURL;
    public String GoogleUA;
    public String DFPNetworkID;

    // Preview migration
    public String VLMigrationLandingVideoURL;
    /**
     * A long that stays 0 if never assigned.
     */
    public long VLPreviewMigrationDate;

    /**
     * Like every boolean in this class it starts false, so an unset disable flag reads as enabled
     * and an unset enable flag reads as disabled.
     */
    public boolean adobeVideoDisabled;
    public boolean adobeDisplayDisabled;

    public boolean streamsenseDisabled;

    // Connect card config
    public boolean ConnectDisabled;
    public String ConnectCardUrl;
    public String ConTrigger;
    public String ConPromo;
    /**
     * An int that stays 0 if never assigned.
     */
    public int ConTimeout;

    public String inAppLinkUrl;

    public boolean LivestreamsEnabled;
    public boolean InAppPurchaseEnabled;
    public long DateStopPremium;

    public String trendingAnimEntryUUID;
    public String PosterBaseUrl;
    /**
     * Null until assigned, which callers must tell apart from an empty list.
     */
    public List<String> CustomAbstractKeys;

    public String advertisingAtRTLURL;
    // Updatemanager
    public boolean appBlocked;
    public boolean appUpdateAvailable;
    public String appBlockedReason;
    public boolean updateRequired;
    public String updateURL;
    public String updateText;

    public String VmapURL;
    public String VideoUrlFeed;

    public String ScreenshotUrl;
    public String HrScreenshotUrl;
    public String LAURL;
    public String SitestatStreamsenseURL;
    public String SitestatVideoviewURL;
    public String SitestatDisplayURL;
    public String nicamBaseUrl;
    public String whyAdsURL;

    public String cancelAppleSubscriptionUrl;

    public String channelconBaseURL;

    public String CoverURL;

    public String hrCoverURL;

    public String CoverBaseUrl;
    public String TermsUrl;

    public String ThumbURL;

    //S4M
    public String s4mBaseURL;

    public String rtlidLoginURL;
    public String disclaimerURL;

    public String FeedbackURL;
    public String CrashFeedbackURL;
    public boolean displayAdsDisabled;
    public String legalNoticeURL;
    public String shareAbstractURL;
    public String shareVideoURL;
    public String uitgelichtURL;
    public boolean streamingAdsDisabled;
    public String phoneHowtoURL;
    public String tabletHowtoURL;
    public String supportURL;
}
