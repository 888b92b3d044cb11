/*
 * Loads everything needed to play one content id as a single RxJava chain: the app config, the
 * material record, a premium check, an optional DRM token, manifest URLs for local and cast
 * playback, analytics labels and streaming metadata. The work runs on the io scheduler, and the
 * finished StreamContent, or the first error, is delivered on the Android main thread through the
 * given ResultCallback. Steps share state through fields: publicationPoint, playbackInfo, premium
 * and svod are written by early steps and read by later ones, so the step order matters. cancel
 * unsubscribes the chain started last.
 */
package nl.elletec.dashvideoplayer.player;

import android.content.Context;
import android.text.TextUtils;

import com.conviva.api.ContentMetadata;
import com.elletec.networklayer.PremiumStateListener;
import com.elletec.networklayer.api.MaterialApi;
import com.elletec.networklayer.api.TokenApi;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.config.ConfigRepository;
import com.elletec.networklayer.component.NetworkComponent;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.net.ApiClient;
import com.elletec.networklayer.pojo.rtl.Config;
import com.elletec.networklayer.pojo.rtl.JWToken;
import com.elletec.networklayer.pojo.rtl.Label;
import com.elletec.networklayer.pojo.rtl.LabelResponse;
import com.elletec.networklayer.pojo.rtl.Manifest;
import com.elletec.networklayer.pojo.rtl.MaterialResponse;
import com.elletec.networklayer.pojo.rtl.RtlToken;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import nl.elletec.dashvideoplayer.util.ConnectionUtils;
import rx.Observable;
import rx.functions.Func1;

public class RtlPlayerLoader implements PlayerLoader {

    private final String uuid;
    private ConfigRepository configRepository;
    /**
     * Source of the RTL token, JW token, login state and user id; buildContentWithToken also
     * writes the JW token back into it.
     */
    private PremiumStateListener tokenStore;
    private MaterialApi materialApi;
    private ConfigManager configStore;
    private ApiClient networkClient;
    private TokenApi jwTokenApi;
    /**
     * Written in checkPremium and read by fetchStream, buildContent and buildContentWithToken; it
     * stays null until the material step has run.
     */
    private PlaybackInfo playbackInfo;
    /**
     * Copied from the material's playback info by createPlaybackInfo; checkPremium compares it
     * with the requested mode.
     */
    private boolean premium;
    /**
     * Whether the running chain loads as SVOD after any fallback for a missing token; it becomes
     * the rtl_svod metadata value.
     */
    private boolean svod;
    /**
     * Only the latest chain is kept: a new load overwrites it, and cancel acts on that one.
     */
    private rx.Subscription loadSubscription;
    private Context context;
    private String publicationPoint;

    /**
     * Creates an item loader from a given content uuid
     *
     * @param uuid Uuid to load playback info from
     */
    public RtlPlayerLoader(String uuid, Context context) {
        this.uuid = uuid;
        // Keeps the application context, so the loader does not hold a reference to the calling
        // view or activity.
        this.context = context.getApplicationContext();
        initServices();
    }

    private void initServices() {
        // All collaborators come from the shared network layer component, which
        // RTLPlayerView.loadVideo initialises before it builds a loader.
        NetworkComponent component = NetworkLayer.getInstance();
        configRepository = component.getConfigRepository();
        materialApi = component.getMaterialApi();
        jwTokenApi = component.getTokenApi();
        networkClient = component.getApiClient();
        configStore = component.getConfigManager();
        tokenStore = component.getPremiumStateListener();
    }

    /**
     * Asynchronously loads the content for this loader
     *
     * @param isCasting true if content should be loaded for casting, otherwise false
     * @param isSvod    true to load a SVOD item, false to load an FVOD item
     */
    @Override
    public void loadContent(final boolean isCasting, final boolean isSvod, final ResultCallback<StreamContent> callback) {
        // An SVOD request without a stored RTL token falls back to an FVOD load; for example
        // isSvod true with no token runs the chain with isSvod false and a null token.
        if (isSvod) {
            RtlToken rtlToken = tokenStore.getRtlToken();
            if (rtlToken == null) {
                loadContent(isCasting, false, null, callback);
            } else {
                loadContent(isCasting, true, rtlToken, callback);
            }
        } else {
            loadContent(isCasting, false, null, callback);
        }
    }

    private void loadContent(final boolean isCasting, final boolean isSvod, RtlToken token, final ResultCallback<StreamContent> callback) {
        this.svod = isSvod;
        timber.log.Timber.d("load");
        // Each flatMap waits for the previous step, so config, material, token, manifests, labels
        // and metadata are fetched strictly in sequence; an exception in any step skips the rest
        // and goes to the error action.
        loadSubscription = configRepository.fetchConfig()
                .flatMap(new Func1<Config, Observable<MaterialResponse>>() {
                    @Override
                    public Observable<MaterialResponse> call(Config config) {
                        // Stored only for the rtl_pp metadata value; the config object itself is
                        // not passed on.
                        publicationPoint = config.publicationPoint;
                        return fetchMaterial(uuid);
                    }
                })
                .flatMap(new Func1<MaterialResponse, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(MaterialResponse materialResponse) {
                        return checkPremium(materialResponse, isSvod);
                    }
                })
                .flatMap(new Func1<Boolean, Observable<RtlToken>>() {
                    @Override
                    public Observable<RtlToken> call(Boolean isPremium) {
                        // A false premium result in SVOD mode ends the chain with
                        // NoPremiumException; FVOD always continues with a null token.
                        if (isSvod) {
                            if (isPremium) {
                                return Observable.just(tokenStore.getRtlToken());
                            } else {
                                throw new NoPremiumException();
                            }
                        } else {
                            return Observable.just(null);
                        }
                    }
                })
                .flatMap(new Func1<RtlToken, Observable<StreamContent>>() {
                    @Override
                    public Observable<StreamContent> call(RtlToken rtlToken) {
                        return fetchStream(rtlToken, isSvod);
                    }
                })
                .flatMap(new Func1<StreamContent, Observable<StreamContent>>() {
                    @Override
                    public Observable<StreamContent> call(StreamContent streamContent) {
                        // The local stream URL is always built, with the casting flag forced to
                        // false.
                        return buildStreamUrl(false, isSvod, streamContent);
                    }
                })
                .flatMap(new Func1<StreamContent, Observable<StreamContent>>() {
                    @Override
                    public Observable<StreamContent> call(StreamContent streamContent) {
                        // A second manifest request fills castUrl, and only when casting was
                        // requested.
                        if (isCasting) {
                            return buildStreamUrl(true, isSvod, streamContent);
                        } else {
                            return Observable.just(streamContent);
                        }
                    }
                })
                .flatMap(new Func1<StreamContent, Observable<StreamContent>>() {
                    @Override
                    public Observable<StreamContent> call(StreamContent streamContent) {
                        // The content uuid serves as the label key.
                        return fetchLabels(uuid, streamContent);
                    }
                })
                .flatMap(new Func1<StreamContent, Observable<StreamContent>>() {
                    @Override
                    public Observable<StreamContent> call(StreamContent streamContent) {
                        return buildMetadata(uuid, streamContent);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<StreamContent>() {
                    @Override
                    public void call(StreamContent streamContent) {
                        handleSuccess(streamContent);
                    }

                    public void handleSuccess(StreamContent item) {
                        timber.log.Timber.d("onCompleted");
                        callback.onSuccess(item);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        handleError(t);
                    }

                    public void handleError(Throwable e) {
                        timber.log.Timber.e(e.getMessage(), "Error loading video");
                        callback.onError(e);
                    }
                });
    }

    /**
     * Cancels executing asynchronous requests
     */
    @Override
    public void cancel() {
        // Unsubscribing stops pending steps and keeps either callback from running; a missing or
        // already finished subscription is left alone.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    private Observable<MaterialResponse> fetchMaterial(String uuid) {
        // The material is always requested with the fixed type "svod", whatever mode this load
        // runs in.
        return materialApi.getMaterial(uuid, "svod")
                .map(new Func1<retrofit2.Response<MaterialResponse>, MaterialResponse>() {
                    @Override
                    public MaterialResponse call(retrofit2.Response<MaterialResponse> materialResponse) {
                        // A missing body or material becomes a NetworkError carrying the HTTP code
                        // and request URL, which ends the chain.
                        if (materialResponse.body() == null || materialResponse.body().material == null) {
                            throw new NetworkError(materialResponse.code(), materialResponse.raw().request().url().toString(), "Failed to fetch video details.");
                        }
                        return materialResponse.body();
                    }
                });
    }

    /**
     * Also stores playbackInfo, which later steps need. It returns false only when the material is
     * premium but the load is FVOD; every other case returns true, for example premium false with
     * isSvod true.
     */
    private Observable<Boolean> checkPremium(MaterialResponse materialResponse, boolean isSvod) {
        playbackInfo = createPlaybackInfo(materialResponse);
        if (premium && isSvod) {
            return Observable.just(true);
        } else if (premium && !isSvod) {
            return Observable.just(false);
        } else {
            return Observable.just(true);
        }
    }

    private PlaybackInfo createPlaybackInfo(MaterialResponse materialResponse) {
        PlaybackInfo playbackInfo = PlaybackInfo.create(materialResponse, networkClient, configStore);
        premium = playbackInfo.premium;
        return playbackInfo;
    }

    private Observable<StreamContent> fetchStream(RtlToken rtlToken, boolean isSvod) {
        // A JW token is used for SVOD loads that have an RTL token and for any live content; all
        // other loads get default content with the config's license URL.
        if ((rtlToken != null && isSvod) || playbackInfo.isLive()) {
            // Signed-out users always get an anonymous token; signed-in users go through
            // fetchJwToken.
            if (!tokenStore.isLoggedIn()) {
                return jwTokenApi.getAnonymousToken()
                        .flatMap(new Func1<JWToken, Observable<StreamContent>>() {
                            @Override
                            public Observable<StreamContent> call(JWToken token) {
                                return Observable.just(buildContentWithToken(token));
                            }
                        });
            } else {
                return fetchJwToken(rtlToken)
                        .flatMap(new Func1<JWToken, Observable<StreamContent>>() {
                            @Override
                            public Observable<StreamContent> call(JWToken token) {
                                return Observable.just(buildContentWithToken(token));
                            }
                        });
            }
        }
        return Observable.just(buildDefaultContent());
    }

    private Observable<JWToken> fetchJwToken(RtlToken rtlToken) {
        // A null RTL token arrives here for live FVOD content watched by a signed-in user, and an
        // anonymous token is fetched.
        if (rtlToken == null) {
            return jwTokenApi.getAnonymousToken();
        } else {
            JWToken jwToken = tokenStore.getJwToken();
            // A stored token is reused while it is still valid; otherwise a user token is
            // requested with the RTL token's uid, signature and formatted timestamp.
            if (jwToken != null && jwToken.isTokenValid()) {
                return Observable.just(jwToken);
            } else {
                return jwTokenApi.getUserToken(
                        rtlToken.getUid(),
                        rtlToken.getSignature(),
                        rtlToken.getFormattedTimestamp());
            }
        }
    }

    private StreamContent buildDefaultContent() {
        return buildContent(null, null);
    }

    private StreamContent buildContent(RtlToken rtlToken, String asset) {
        // Default content uses the license URL from the config and carries no token or asset.
        StreamContent streamContent = new StreamContent(uuid, configStore.getConfig().LAURL);
        streamContent.rtlToken = rtlToken;
        streamContent.asset = asset;
        streamContent.playbackInfo = playbackInfo;
        return streamContent;
    }

    private StreamContent buildContentWithToken(JWToken jwToken) {
        // Saving the token lets fetchJwToken reuse it on later loads while it stays valid.
        tokenStore.setJwToken(jwToken);

        // Token-based content uses the fixed license URL constant rather than the config's LAURL.
        StreamContent streamContent = new StreamContent(uuid, com.elletec.networklayer.NetworkConstants.LICENSE_URL);
        streamContent.jwToken = jwToken;
        streamContent.playbackInfo = playbackInfo;
        return streamContent;
    }

    private Observable<StreamContent> buildStreamUrl(final boolean isCasting, final boolean isSvod, final StreamContent streamContent) {
        String feed = configStore.getConfig().VideoUrlFeed;
        // Clear HLS is chosen only for local FVOD VOD playback; everything else is DASH. DRM is
        // "none" for FVOD VOD and "cenc" for SVOD or live content. For example, FVOD VOD for
        // casting gives dash with none, and SVOD local gives dash with cenc.
        boolean isClear = !isSvod && !isCasting && !streamContent.isLive();
        String format = isClear ? "hls" : "dash";
        String drm = (!isSvod && !streamContent.isLive()) ? "none" : "cenc";

        // Fills the {uuid}, {format}, {drm} and {device} placeholders of the feed template; a
        // placeholder missing from the template leaves the string unchanged.
        feed = feed.replace("{uuid}", uuid)
                .replace("{format}", format)
                .replace("{drm}", drm)
                .replace("{device}", "a3m");

        return materialApi.getManifest(feed)
                .map(new Func1<Manifest, StreamContent>() {
                    @Override
                    public StreamContent call(Manifest manifest) {
                        // The same StreamContent is changed and returned, so the cast pass keeps
                        // the streamUrl set by the first pass.
                        if (isCasting) {
                            streamContent.castUrl = manifest.url;
                        } else {
                            streamContent.streamUrl = manifest.url;
                        }
                        return streamContent;
                    }
                });
    }

    private Observable<StreamContent> fetchLabels(String labelKey, final StreamContent content) {
        Observable<LabelResponse> labelsObs;
        // A null or empty key falls back to the default labels.
        if (!TextUtils.isEmpty(labelKey)) {
            labelsObs = materialApi.getLabels(labelKey);
        } else {
            labelsObs = materialApi.getDefaultLabels();
        }
        return labelsObs.flatMap(new Func1<LabelResponse, Observable<StreamContent>>() {
            @Override
            public Observable<StreamContent> call(LabelResponse labels) {
                return Observable.just(applyLabels(content, labels));
            }
        });
    }

    private Observable<StreamContent> buildMetadata(String uuid, StreamContent content) {
        ContentMetadata metadata = new ContentMetadata();

        // For example uuid abc, abstract name Show and title Ep1 give "[abc] Show - Ep1";
        // formatting uses the default locale.
        metadata.assetName = String.format(Locale.getDefault(), "[%s] %s - %s", uuid, content.playbackInfo.abstractName, content.playbackInfo.title);
        metadata.streamUrl = content.streamUrl;
        metadata.streamType = content.playbackInfo.isLive() ? ContentMetadata.StreamType.LIVE : ContentMetadata.StreamType.VOD;
        metadata.applicationName = "Northwind Plus Android";
        // A missing user id becomes an empty string rather than null.
        metadata.viewerId = tokenStore.getUserId() == null ? "" : tokenStore.getUserId();
        metadata.custom = new HashMap<>();
        metadata.custom.put("app_version", configRepository.getAppVersion());
        metadata.custom.put("rtl_pp", publicationPoint);
        metadata.custom.put("rtl_svod", svod ? "xl30dagen" : "none");
        metadata.custom.put("uuid", uuid);
        metadata.custom.put("connectionType", String.valueOf(ConnectionUtils.getConnectionType(context)));
        metadata.custom.put("abstractName", content.playbackInfo.abstractName);
        metadata.custom.put("abstractKey", content.playbackInfo.abstractKey);
        metadata.custom.put("episodeKey", content.playbackInfo.episodeKey);
        metadata.custom.put("seasonKey", content.playbackInfo.seasonKey);
        metadata.custom.put("title", content.playbackInfo.title);
        metadata.custom.put("classLabel", content.playbackInfo.classLabel);
        // The DRM value follows the material's premium flag, not whether this load actually ran as
        // SVOD.
        metadata.custom.put("drmType", content.playbackInfo.premium ? "Widevine" : "none");
        content.metadata = metadata;

        return Observable.just(content);
    }


    /**
     * One label can add entries to several maps. comscore and streamsense names share one map, so
     * a repeated key keeps the value of the last label in the list.
     */
    private StreamContent applyLabels(StreamContent content, LabelResponse labels) {
        Map<String, String> labelsComscore = new HashMap<>();
        Map<String, String> labelsAdobe = new HashMap<>();
        Map<String, String> labelsDfp = new HashMap<>();

        for (Label label : labels.labels) {
            if (label.comscore != null) {
                labelsComscore.put(label.comscore, label.value);
            }
            if (label.streamsense != null) {
                labelsComscore.put(label.streamsense, label.value);
            }
            if (label.adobe != null) {
                labelsAdobe.put(label.adobe, label.value);
            }
            if (label.dfp != null) {
                labelsDfp.put(label.dfp, label.value);
            }
        }
        content.comscoreLabels = labelsComscore;
        content.adobeLabels = labelsAdobe;
        content.dfpLabels = labelsDfp;
        return content;
    }

    /**
     * Unchecked, so it can be thrown inside an Rx function; it then reaches the subscriber's error
     * action and the callback's onError.
     */
    public static class NoPremiumException extends RuntimeException {
    }
}
