/*
 * Builds one analytics event as a flat key/value map and sends it to comScore and Lotame. Each
 * builder starts from the shared predefined entries plus app name, navigation label, device kind
 * and Lotame user id. The with* methods add or overwrite keys in that same map, so on a duplicate
 * key the later call wins. submit stamps the time, reports a view for screen events or a hidden
 * event for clicks, then forwards a filtered subset to Lotame on a background thread. Enricher
 * first fetches comScore labels through XlApi, merges them and submits, or hands the builder to an
 * ErrorListener.
 */
package com.elletec.rtlanalytics.tracking;

import android.text.TextUtils;
import android.util.Log;

import com.comscore.analytics.comScore;
import com.lotame.android.CrowdControl;
import com.elletec.networklayer.api.XlApi;
import com.elletec.networklayer.pojo.rtl.Label;
import com.elletec.networklayer.pojo.rtl.LabelResponse;
import com.elletec.rtlanalytics.RtlAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TrackingEventBuilder {

    /**
     * Entries copied into every event; the map is unmodifiable, so per-event edits in mEntries
     * never reach other builders.
     */
    private static final Map<String, String> sPredefinedLabelEntries;

    static {
        Map<String, String> preDefs = new HashMap<>(6);
        preDefs.put("rtl_iv", "4");
        preDefs.put("rtl_os", "android");
        preDefs.put("rtl_settings", "");
        preDefs.put("rtl_s4mtag", "");

        sPredefinedLabelEntries = Collections.unmodifiableMap(preDefs);
    }

    private final XlApi mXlApi;
    private final CrowdControl mLotameClient;
    private final HashMap<String, String> mEntries;
    private final boolean mScreenEvent;
    private final List<String> mLotameKeys;
    private final Map<String, String> mLotameCtaxKeys;

    TrackingEventBuilder(final String appName, final CrowdControl lotameClient, final boolean isTablet, final XlApi api, boolean isScreenEvent, String nameLabel, String screenType) {
        mLotameClient = lotameClient;
        mXlApi = api;
        mScreenEvent = isScreenEvent;
        // Sized for the predefined keys plus room for the keys the constructor and the with*
        // methods add.
        mEntries = new HashMap<>(sPredefinedLabelEntries.size() + 14);
        mEntries.putAll(sPredefinedLabelEntries);
        mEntries.put("rtl_pp", appName);
        mEntries.put("rtl_nav", nameLabel);
        mEntries.put("rtl_device", isTablet ? "tablet" : "phone");
        // The Lotame user id is read from RtlAnalytics when the builder is created, not when it is
        // submitted.
        mEntries.put("rtl_ak", RtlAnalytics.get().getLotameUserId());

        mLotameCtaxKeys = setupLotameCtaxKeys();
        mLotameKeys = setupLotameKeys();

        // The check runs after the map is filled, so trackScreen with a null type throws here,
        // while click events skip rtl_type entirely.
        if (mScreenEvent) {
            if (screenType == null) {
                throw new IllegalStateException("Screen events must have a screen type.");
            }
            mEntries.put("rtl_type", screenType);
        }
    }

    /**
     * Maps Lotame-forwarded keys to a category name; a key found here is sent as a ctax entry
     * instead of genp. Only rtl_seizoen and rtl_uuid are also in the Lotame key list, so the other
     * keys here never reach Lotame.
     */
    private Map<String, String> setupLotameCtaxKeys() {
        final Map<String, String> ctaxKeys = new HashMap<>();
        ctaxKeys.put("rtl_nav", "Nav");
        ctaxKeys.put("rtl_seizoen", "Season");
        ctaxKeys.put("ns_st_ep", "Episode");
        ctaxKeys.put("ns_st_ge", "Genre");
        ctaxKeys.put("rtl_titel", "Titel");
        ctaxKeys.put("rtl_subclass", "Subclass");
        ctaxKeys.put("ns_st_ci", "Ui");
        ctaxKeys.put("sko_prid", "Episode Key");
        ctaxKeys.put("ns_st_mv", "playerversion");
        ctaxKeys.put("rtl_uuid", "Uuid");
        return ctaxKeys;
    }

    /**
     * Only keys listed here are forwarded to Lotame; every other key in mEntries goes to comScore
     * alone.
     */
    private List<String> setupLotameKeys() {
        final List<String> lotameEntries = new ArrayList<>();
        lotameEntries.add("rtl_pp");
        lotameEntries.add("rtl_type");
        lotameEntries.add("rtl_source");
        lotameEntries.add("rtl_seizoen");
        lotameEntries.add("rtl_uuid");
        lotameEntries.add("ns_st_st");
        lotameEntries.add("rtl_device");
        lotameEntries.add("rtl_os");
        return lotameEntries;
    }

    public Enricher enrichWithComScoreInfo() {
        return Enricher.enrich(this);
    }

    public Enricher enrichWithComScoreInfo(String abstractKey, String seasonKey) {
        return Enricher.enrich(this, abstractKey, seasonKey);
    }

    /**
     * Each label's comscore name becomes a key, and its value overwrites any entry already
     * present, including predefined ones and earlier with* values.
     */
    public TrackingEventBuilder withComScoreInfo(LabelResponse response) {
        for (final Label info : response.labels) {
            mEntries.put(info.comscore, info.value);
        }
        return this;
    }

    /**
     * Adds the fixed nb_ tag set. withUserInfo must be called first, because nb_24 reads rtl_mp
     * and calls equals on it.
     */
    public TrackingEventBuilder withNoboTags() {
        mEntries.put("nb_01", "rtl");
        mEntries.put("nb_02", "rtlxl");
        mEntries.put("nb_11", "app");
        mEntries.put("nb_12", mEntries.get("rtl_pp"));

        mEntries.put("nb_21", "");
        mEntries.put("nb_22", "");
        mEntries.put("nb_23", "");
        mEntries.put("nb_27", "beeld geluid");
        mEntries.put("nb_29", "general");
        mEntries.put("nb_24", mEntries.get("rtl_mp").equals("0") ? "N" : "Y");

        // only article screens are reported as such, every other screen type counts as an index
        final String screenType = mEntries.get("rtl_type");
        // Click events have no rtl_type, so nb_28 is left out for them.
        if (!TextUtils.isEmpty(screenType)) {
            mEntries.put("nb_28", screenType.equals(ScreenType.ARTICLE) ? ScreenType.ARTICLE : ScreenType.INDEX);
        }

        // The navigation label is split on dots: "a.b.c.d" gives nb_25 "a.b" and nb_26 "a.b.c". A
        // label of "a" or "a.b" is copied whole into both keys. A label made only of dots splits
        // into no tokens and yields empty strings.
        final String label = mEntries.get("rtl_nav");
        final String[] labelTokens = label.split("\\.");
        if (labelTokens.length >= 3) {
            mEntries.put("nb_25", String.format("%s.%s", labelTokens[0], labelTokens[1]));
            mEntries.put("nb_26", String.format("%s.%s.%s", labelTokens[0], labelTokens[1], labelTokens[2]));
        } else if (labelTokens.length == 1 || labelTokens.length == 2) {
            mEntries.put("nb_25", label);
            mEntries.put("nb_26", label);
        } else {
            mEntries.put("nb_25", "");
            mEntries.put("nb_26", "");
        }
        return this;
    }

    public TrackingEventBuilder withAdId(final String adId) {
        mEntries.put("rtl_ai", adId);
        return this;
    }

    public TrackingEventBuilder withUserInfo(final boolean isLoggedIn, final String username) {
        // Logged-in state is stored as "1" or "0", which withNoboTags turns into nb_24 "Y" or "N";
        // a null username is stored as an empty string.
        mEntries.put("rtl_mp", isLoggedIn ? "1" : "0");
        mEntries.put("rtl_userid", username == null ? "" : username);
        return this;
    }

    public TrackingEventBuilder withVideoInfo(final String uuid, final String videoTitle) {
        mEntries.put("rtl_uuid", uuid);
        mEntries.put("rtl_titel", videoTitle);
        return this;
    }

    /**
     * The timestamp is taken at submit, not at construction. comScore receives the map before
     * submitToLotame adds ns_st_st to it.
     */
    public void submit() {
        setTimestampToNow();
        if (mScreenEvent) {
            comScore.view(mEntries);
        } else {
            comScore.hidden(mEntries);
        }
        submitToLotame();
    }

    private void submitToLotame() {
        // ns_st_st mirrors rtl_zender; when no rtl_zender was set, the value is null and the loop
        // below skips it.
        mEntries.put("ns_st_st", mEntries.get("rtl_zender"));

        // A pair is forwarded only if key and value are both non-null, the key is in mLotameKeys
        // and it starts with rtl_, sko_ or ns_. Example: rtl_uuid "abc" goes to ctax as
        // "Uuid^rtl_uuid:abc", while rtl_os goes to genp as "rtl_os:android".
        for (final Map.Entry<String, String> entry : mEntries.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                if (mLotameKeys.contains(entry.getKey())) {
                    if (entry.getKey().startsWith("rtl_") || entry.getKey().startsWith("sko_") || entry.getKey().startsWith("ns_")) {
                        final String lotameValue;
                        if (mLotameCtaxKeys.get(entry.getKey()) != null) {
                            lotameValue = String.format("%s^%s:%s", mLotameCtaxKeys.get(entry.getKey()), entry.getKey(), entry.getValue());
                            mLotameClient.add("ctax", lotameValue);
                        } else {
                            lotameValue = String.format("%s:%s", entry.getKey(), entry.getValue());
                            mLotameClient.add("genp", lotameValue);
                        }
                    }
                }
            }
        }

        // bcp runs on a new thread started for each submit. An uninitialized client skips sending,
        // and an IOException is only logged.
        Runnable lotameRunnable = new Runnable() {
            @Override
            public void run() {
                if (mLotameClient.isInitialized()) {
                    try {
                        mLotameClient.bcp();
                    } catch (IOException e) {
                        Log.w("TrackingEventBuilder", "Lotame returned an IOException.");
                    }
                }
            }
        };
        (new Thread(lotameRunnable)).start();
    }

    /**
     * Read-only view of the live map, so later with* or submit calls show through it.
     */
    public Map<String, String> getEventData() {
        return Collections.unmodifiableMap(mEntries);
    }

    private void setTimestampToNow() {
        mEntries.put("ns__t", Long.toString(System.currentTimeMillis()));
    }

    /**
     * Holds a builder and optional abstract and season keys until a Submitter is requested; the
     * keys choose which label endpoint is queried.
     */
    public static class Enricher {
        private final XlApi mXlApi;
        private final String mAbstractKey;
        private final String mSeasonKey;
        private final TrackingEventBuilder mEventBuilder;

        private Enricher(final TrackingEventBuilder builder, XlApi xlApi) {
            this(builder, xlApi, null, null);
        }

        private Enricher(final TrackingEventBuilder builder, XlApi xlApi, String abstractKey, String seasonKey) {
            mEventBuilder = builder;
            mXlApi = xlApi;
            mAbstractKey = abstractKey;
            mSeasonKey = seasonKey;
        }

        public static Enricher enrich(final TrackingEventBuilder builder) {
            return new Enricher(builder, builder.mXlApi);
        }

        public static Enricher enrich(final TrackingEventBuilder builder, String abstractKey, String seasonKey) {
            return new Enricher(builder, builder.mXlApi, abstractKey, seasonKey);
        }

        /**
         * Nothing is fetched until Submitter.submit runs. A non-null response is merged and
         * submitted. A null response is reported to onErrorResponse with code 0 and no body, and a
         * stream error goes to onFailure.
         */
        public Submitter onError(final Enricher.ErrorListener errorListener) {
            return new Submitter() {
                @Override
                public void submit() {
                    getComscoreLabels(new Action1<LabelResponse>() {
                        @Override
                        public void call(LabelResponse response) {
                            if (response != null) {
                                mEventBuilder.withComScoreInfo(response).submit();
                            } else {
                                errorListener.onErrorResponse(mEventBuilder, 0, null);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable t) {
                            errorListener.onFailure(mEventBuilder, t);
                        }
                    });
                }
            };
        }

        /**
         * With no abstract key it calls getLabels, with only an abstract key getLabelsForAbstract,
         * and with both keys getLabelsForSeason; a season key without an abstract key is ignored.
         * Requests run on the io scheduler and callbacks arrive on the Android main thread.
         */
        private Subscription getComscoreLabels(Action1<LabelResponse> response, Action1<Throwable> failure) {
            if (TextUtils.isEmpty(mAbstractKey)) {
                return mXlApi.getLabels().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(response, failure);
            } else if (TextUtils.isEmpty(mSeasonKey)) {
                return mXlApi.getLabelsForAbstract(mAbstractKey).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(response, failure);
            } else {
                return mXlApi.getLabelsForSeason(mAbstractKey, mSeasonKey).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(response, failure);
            }
        }

        public interface Submitter {

            void submit();
        }

        /**
         * Both callbacks receive the builder, so the caller can still submit it without comScore
         * labels.
         */
        public interface ErrorListener {
            void onErrorResponse(TrackingEventBuilder self, final int code, final ResponseBody body);

            void onFailure(TrackingEventBuilder self, final Throwable throwable);
        }
    }
}
