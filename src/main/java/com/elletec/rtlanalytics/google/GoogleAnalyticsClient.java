/*
 * Pushes app analytics events into the Google Tag Manager data layer, and can mirror each one as
 * readable text to a listener. The constructor gets the TagManager, reads the premium-state
 * provider from NetworkLayer and starts an asynchronous container load whose result goes to
 * ContainerHolderStore. Each public track method builds a map of tag fields and passes it to
 * submit. submit adds the user id and premium status, pushes the map and notifies the listener.
 */
package com.elletec.rtlanalytics.google;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tagmanager.TagManager;
import com.elletec.networklayer.PremiumStateListener;
import com.elletec.networklayer.R;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.gtm.ContainerHolderStore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GoogleAnalyticsClient {
    /**
     * Data-layer keys shared by every event map; the values are the literal keys pushed.
     */
    public @interface TagField {
        String TYPE = "event";
        String ACTION = "eventAction";
        String CATEGORY = "eventCategory";
        String LABEL = "eventLabel";
        String SCREEN_NAME = "screenName";
        String USER_ID = "rtl_userid";
        String PREMIUM = "Premium";
        String RECOMMENDATION_TYPE = "Recommendation Type";
        String POSITIE_VIDEOLINK = "Positie Videolink";
    }

    public interface Listener {
        void eventSubmitted(String description);
    }

    private static final String LOG_TAG = "GoogleAnalyticsClient";
    private final TagManager mTagManager;
    /**
     * Optional; while it is null, submit pushes without reporting.
     */
    private Listener mListener;
    /**
     * Queried on every submit, so login and premium changes show up in later events.
     */
    private PremiumStateListener mBackendSettings;

    public GoogleAnalyticsClient(Context context, String containerId) {
        mTagManager = TagManager.getInstance(context);
        mTagManager.setVerboseLoggingEnabled(true);
        // Premium state is taken from the network layer once, so it must be set up before
        // construction.
        mBackendSettings = NetworkLayer.getInstance().getPremiumStateListener();

        // The bundled gtm resource is the default container, and the callback waits at most 2
        // seconds for a loaded one.
        mTagManager.loadContainerPreferNonDefault(containerId, R.raw.gtm)
                .setResultCallback(container -> {
                    // The holder is stored even when loading fails, so ContainerHolderStore can
                    // hold a container whose status is not success.
                    ContainerHolderStore.setContainerHolder(container);
                    if (!container.getStatus().isSuccess()) {
                        Log.e(LOG_TAG, "failure loading container");
                        return;
                    }

                    ContainerHolderStore.setContainerHolder(container);
                    container
                            .setContainerAvailableListener((holder, containerVersion) ->
                                    Log.d(LOG_TAG, "TagManager Container Available")
                            );

                }, 2L, TimeUnit.SECONDS);
    }

    public void setGTMListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Sets no category, action or label, so the listener text lists only the screen name, user id
     * and premium status.
     */
    public void trackScreen(String screenName) {
        Map<String, Object> event = new HashMap<>(2);
        event.put(TagField.TYPE, "openScreen");
        event.put(TagField.SCREEN_NAME, screenName);
        submit(event);
    }

    /**
     * The event argument goes under eventAction and the action argument under eventLabel.
     */
    public void trackEvent(String event, String category, String action) {
        Map<String, Object> values = new HashMap<>();
        values.put(TagField.TYPE, "trackEvent");
        values.put(TagField.ACTION, event);
        values.put(TagField.CATEGORY, category);
        values.put(TagField.LABEL, action);

        submit(values);
    }

    /**
     * Builds the same map as trackEvent.
     */
    public void trackVideoLink(String event, String category, String action) {
        Map<String, Object> values = new HashMap<>();
        values.put(TagField.TYPE, "trackEvent");
        values.put(TagField.ACTION, event);
        values.put(TagField.CATEGORY, category);
        values.put(TagField.LABEL, action);

        submit(values);
    }

    /**
     * Adds recommendation type and video link position to the trackEvent fields.
     */
    public void trackVideoLink(String event, String category, String action, String recommendationType, String positionVideolink) {
        Map<String, Object> values = new HashMap<>();
        values.put(TagField.TYPE, "trackEvent");
        values.put(TagField.ACTION, event);
        values.put(TagField.CATEGORY, category);
        values.put(TagField.LABEL, action);
        values.put(TagField.RECOMMENDATION_TYPE, recommendationType);
        values.put(TagField.POSITIE_VIDEOLINK, positionVideolink);

        submit(values);
    }

    /**
     * Same fields as trackEvent, with type trackVideo.
     */
    public void trackVideoEvent(String event, String category, String action) {
        Map<String, Object> map = new HashMap<>();
        map.put(TagField.TYPE, "trackVideo");
        map.put(TagField.ACTION, event);
        map.put(TagField.CATEGORY, category);
        map.put(TagField.LABEL, action);

        submit(map);
    }

    /**
     * Adds the user id when the user is logged in, otherwise the fixed string niet-ingelogd, and
     * premium or non-premium; both replace any caller value under those keys.
     */
    private void submit(Map<String, Object> values) {
        if (mTagManager == null) {
            Log.e(LOG_TAG, "Tried to submit a GTM event but TagManager isn't initialized yet.");
            return;
        }

        values.put(TagField.USER_ID, mBackendSettings.isLoggedIn() ? mBackendSettings.getUserId() : "niet-ingelogd");
        values.put(TagField.PREMIUM, mBackendSettings.isPremium() ? "premium" : "non-premium");

        // getAnalyticsString reads the map after the push, and it needs the type key, which every
        // public method sets.
        mTagManager.getDataLayer().push(values);

        if (mListener != null) {
            mListener.eventSubmitted(getAnalyticsString(values));
        }
    }

    /**
     * Appends each present field in a fixed order as "key: value; ". For trackScreen("Home") with
     * logged-in user u1 who is not premium, the result is "openScreen: screenName: Home;
     * rtl_userid: u1; Premium: non-premium; ".
     */
    private String getAnalyticsString(Map<String, Object> values) {
        String gaVal = values.get(TagField.TYPE).toString() + ": ";
        gaVal += (values.containsKey(TagField.CATEGORY) ? TagField.CATEGORY + ": " + values.get(TagField.CATEGORY) + "; " : "");
        gaVal += (values.containsKey(TagField.ACTION) ? TagField.ACTION + ": " + values.get(TagField.ACTION) + "; " : "");
        gaVal += (values.containsKey(TagField.LABEL) ? TagField.LABEL + ": " + values.get(TagField.LABEL) + "; " : "");
        gaVal += (values.containsKey(TagField.SCREEN_NAME) ? TagField.SCREEN_NAME + ": " + values.get(TagField.SCREEN_NAME) + "; " : "");
        gaVal += (values.containsKey(TagField.USER_ID) ? TagField.USER_ID + ": " + values.get(TagField.USER_ID) + "; " : "");
        gaVal += (values.containsKey(TagField.PREMIUM) ? TagField.PREMIUM + ": " + values.get(TagField.PREMIUM) + "; " : "");
        gaVal += (values.containsKey(TagField.RECOMMENDATION_TYPE) ? TagField.RECOMMENDATION_TYPE + ": " + values.get(TagField.RECOMMENDATION_TYPE) + "; " : "");
        gaVal += (values.containsKey(TagField.POSITIE_VIDEOLINK) ? TagField.POSITIE_VIDEOLINK + ": " + values.get(TagField.POSITIE_VIDEOLINK) + "; " : "");

        return gaVal;
    }
}
