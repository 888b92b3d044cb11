/*
 * Hosts the video player screen: it inflates the controller and controls child views, then runs an
 * asynchronous load chain for one content id. loadVideo makes sure the network layer exists, and
 * fetchAdvertisingId resolves an ad id, falling back to "unknown". loadConfig reads the
 * publication point, setupPlayer starts analytics and wires the controls, and loadContent asks a
 * PlayerLoader for stream content before handing it to the controller view. Events from the
 * controls and the controller are passed on through the listener field to the embedding code,
 * while setHQ, setFullscreen and the lifecycle methods forward to the controller view. The fields
 * advertisingId, accountId and listener are filled during loading and read by later steps.
 */
package nl.elletec.dashvideoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.elletec.networklayer.NetworkSettings;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.di.NetworkLayer;
import com.elletec.networklayer.pojo.rtl.Config;
import com.elletec.networklayer.task.AdvertisingIdTask;
import com.elletec.rtlanalytics.RtlAnalytics;
import com.elletec.rtlanalytics.adobe.RTLAdobeAnalytics;
import com.elletec.rtlanalytics.adobe.RTLAdobeAnalyticsConfig;
import com.valraro.tfchromecast.utils.PlayServicesUtils;

import java.util.HashMap;
import java.util.List;

import nl.elletec.dashvideoplayer.R;
import nl.elletec.dashvideoplayer.chromecast.CastOverlayView;
import nl.elletec.dashvideoplayer.util.AppUtils;

public class RTLPlayerView extends FrameLayout {

    private CastOverlayView castView;
    private PlayerControllerView controllerView;
    private BasicPlayerControlsView controlsView;
    /**
     * Last value passed to setFullscreen; isFullscreen only reports this field, because the
     * controller view receives the value later through a posted runnable.
     */
    private boolean fullscreen;
    /**
     * Starts true; its negation is what the controller gets as its force-SD flag, both at setup
     * and in setHQ.
     */
    private boolean hq = true;
    private PlayerLoader loader;
    /**
     * Set by fetchAdvertisingId before loadConfig runs; it holds "unknown" when ad tracking is
     * limited or the lookup fails.
     */
    private String advertisingId;
    private String accountId;
    /**
     * Set at the very start of loadVideo, before any asynchronous step, so getCurrentContentId
     * reports the latest request even if that load later fails.
     */
    private String currentContentId;

    public RTLPlayerView(Context context) {
        this(context, null);
    }

    public RTLPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTLPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every constructor path ends here, so controllerView and controlsView are looked up
        // before any public method can run.
        inflateLayout();
    }

    private void inflateLayout() {
        timber.log.Timber.d("inflating RTLPlayerView");
        // Inflating with this view as root attaches the layout's children directly under this
        // FrameLayout, which is why findViewById finds them right afterwards.
        LayoutInflater.from(getContext()).inflate(R.layout.video_player, this);
        controllerView = findViewById(R.id.player_controller_view);
        controlsView = findViewById(R.id.player_controls_view);
    }

    /**
     * Each stage continues in a callback, so this returns long before anything plays. apiKey is
     * used only when the network layer is not yet initialised, so a later call with a different
     * key does not change it.
     */
    public void loadVideo(String uuid, long startTime, boolean adEnabled, String apiKey, boolean allowCasting, final PlaybackListener playbackListener) {
        currentContentId = uuid;

        if (!NetworkLayer.isInitialized()) {
            NetworkLayer.init(apiKey, getContext().getApplicationContext(), new NetworkSettings(getContext().getApplicationContext()));
        }
        // Read once per load and later handed to the controller view in loadContent.
        accountId = NetworkLayer.getInstance().getPremiumStateListener().getUserId();

        fetchAdvertisingId(uuid, startTime, adEnabled, allowCasting, playbackListener);
    }

    private void fetchAdvertisingId(final String uuid, final long startTime, final boolean adEnabled, final boolean allowCasting, final PlaybackListener playbackListener) {
        // Both outcomes continue to loadConfig, so failing to get an advertising id never stops
        // the video from loading.
        AdvertisingIdTask advertisingIdTask = new AdvertisingIdTask(getContext()) {
            @Override
            public void onSuccess(AdvertisingIdClient.Info info) {
                // when noTracking is set use unknown advertising id to indicate "no tracking"
                if (info.isLimitAdTrackingEnabled()) {
                    advertisingId = "unknown";
                } else {
                    advertisingId = info.getId();
                }
                loadConfig(uuid, startTime, adEnabled, allowCasting, playbackListener);
            }

            @Override
            public void onError(Throwable error) {
                // On failing to retrieve advertising id use unknown
                advertisingId = "unknown";
                loadConfig(uuid, startTime, adEnabled, allowCasting, playbackListener);
            }
        };
        advertisingIdTask.execute();
    }

    private void loadConfig(final String uuid, final long startTime, final boolean adEnabled, final boolean allowCasting, final PlaybackListener playbackListener) {
        // Errors here are reported through the listener field, which setupPlayer assigns only
        // later; on a first load they reach the no-op default rather than the passed
        // playbackListener.
        NetworkLayer.getInstance().getConfigManager().loadConfig(new ResultCallback<Config>() {
            @Override
            public void onSuccess(Config result) {
                // An empty publication point is handled as a config failure: control goes to
                // onError below, so the user sees the same network message as for a failed
                // request.
                if (TextUtils.isEmpty(result.publicationPoint)) {
                    onError(new Exception("No publicationPoint found in config"));
                    return;
                }

                // Ads are streamed only if the caller asked for them and the config does not
                // disable them; for example adEnabled true with streamingAdsDisabled true gives
                // false.
                boolean shouldStream = adEnabled && !result.streamingAdsDisabled;
                setupPlayer(uuid, startTime, shouldStream, result.publicationPoint, allowCasting, playbackListener);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError("Loading video failed, please check your network connection.");
                listener.onErrorDetails("Config", e.getMessage());
                Log.e("Northwind video player", "Getting config failed. Error: " + e.getMessage());
            }
        });
    }

    private void setupPlayer(String uuid, long startTime, boolean adEnabled, String publicationPoint, boolean shouldCast, PlaybackListener playbackListener) {
        // Both analytics setups are guarded by isInitialized checks, so the publication point and
        // ad id of the first load that reaches here are the ones used; later loads skip setup.
        if (!RtlAnalytics.isInitialized()) {
            RtlAnalytics.setup(getContext(), publicationPoint, NetworkLayer.getInstance().getConfigManager().getConfig().SitestatDisplayURL, AppUtils.isTablet(getContext()));
        }
        if (!RTLAdobeAnalytics.isInitialized()) {
            RTLAdobeAnalytics.setup(new RTLAdobeAnalyticsConfig(getContext(), publicationPoint, AppUtils.isTablet(getContext()), advertisingId, new HashMap<String, String>()));
        }

        timber.log.Timber.d("Setting up the NorthwindVideoPlayer!");
        // The && short-circuits, so the context is cast to Activity only when casting is
        // requested; with casting requested the view must be hosted by an Activity context.
        boolean playCast = shouldCast && PlayServicesUtils.checkAvailability((Activity) getContext(), false, false);
        if (playbackListener != null) {
            listener = playbackListener;
        }

        // These guards keep a repeat load from registering the controls listener again or adding a
        // second cast overlay.
        if (!controlsView.hasListener()) {
            controlsView.setListener(playbackControls, playCast);
        }
        if (castView == null && playCast) {
            addCastView();
        }
        controlsView.showLoading();

        // A new loader is created for each load and overwrites the field, so release cancels only
        // the most recent one.
        loader = new RtlPlayerLoader(uuid, getContext());
        loadContent(uuid, startTime, adEnabled, publicationPoint, shouldCast);
    }


    /**
     * Relocates the {@link BasicPlayerControlsView} to the head of the view stack, so it is rendered on top of the rest.
     */
    public void setControlsView(BasicPlayerControlsView controlsView) {
        removeView(this.controlsView);
        // The new view is appended last, so it draws above every other child, including the cast
        // overlay.
        addView(controlsView);
        this.controlsView = controlsView;
    }

    private void addCastView() {
        castView = new CastOverlayView(getContext());
        // Inserting at the controls view's index puts the overlay just beneath the controls in
        // drawing order, so the controls stay on top.
        addView(castView, indexOfChild(controlsView));
    }

    private void loadContent(final String uuid, final long startTime, final boolean adEnabled, final String publicationPoint, final boolean shouldCast) {
        // Premium state is read at load time; it decides whether the loader tries an SVOD load,
        // and the same flag goes to the controller setup.
        final boolean svod = NetworkLayer.getInstance().getPremiumStateListener().isPremium();
        timber.log.Timber.d("Started loading content");
        loader.loadContent(shouldCast, svod, new ResultCallback<StreamContent>() {
            @Override
            public void onSuccess(StreamContent result) {
                timber.log.Timber.d("Content loaded, setup controller");
                // The outer listener receives the playback info before the controller view is set
                // up with the content.
                listener.onPlaybackInfo(result.playbackInfo);
                PlaybackInfo info = result.playbackInfo;
                controlsView.setLive(result.isLive());
                // !hq turns the quality toggle into the controller's force-SD flag; for example hq
                // true passes false.
                controllerView.setup(uuid, result, startTime, svod, adEnabled, shouldCast, !hq, accountId, advertisingId, publicationPoint, controllerListener);
                // The background is applied only when casting was requested and the overlay was
                // actually created.
                if (shouldCast && castView != null) {
                    castView.setBackground(info.background);
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onErrorDetails("PlayerLoader", e.getMessage());
                listener.onError("Loading video failed, please check your network connection.");
                timber.log.Timber.d(e);
            }
        });

    }

    public String getCurrentContentId() {
        return currentContentId;
    }

    public void stop() {
        controlsView.showControls();
    }

    public void setFullscreen(final boolean fullscreen) {
        // Posting defers the controller change to the view's message queue, while the field and
        // the cast overlay below update right away.
        controllerView.post(new Runnable() {
            @Override
            public void run() {
                controllerView.setFullscreen(fullscreen);
            }
        });
        this.fullscreen = fullscreen;
        // Tablets always use the landscape overlay layout; phones use it only in fullscreen.
        if (castView != null) castView.setLandscape(AppUtils.isTablet(getContext()) || fullscreen);
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setHQ(boolean hq) {
        this.hq = hq;
        // The controller is released in updateHqState; updateCastState then shows loading and asks
        // the controller to refresh, so playback resumes with the new quality.
        if (controllerView != null) controllerView.setForceSD(!hq);
        updateHqState();
        updateCastState();
    }

    public void restart() {
        controllerView.restart();
    }

    public void onResume() {
        controllerView.onActivityResume();
    }

    private void updateCastState() {
        if (castView != null) castView.refresh();

        // hasListener becomes true only in setupPlayer, so before any video was loaded no refresh
        // is attempted.
        if (controlsView.hasListener()) {
            controlsView.showLoading();
            controllerView.refreshPlayer();
        }

    }

    public void onPause() {
        controllerView.onActivityPause();
    }

    private void updateHqState() {
        if (castView != null) castView.refreshHq();
        controllerView.release();
    }

    public void seekTo(long position) {
        controllerView.seek(position);
    }

    public void release() {
        if (loader != null) {
            // Unsubscribing the loader's pending work keeps its callbacks from reaching the
            // controller after it has been released.
            loader.cancel();
        }
        controllerView.release();
    }

    public boolean isPlaying() {
        return controllerView.isReady();
    }

    public boolean isPlayingAd() {
        return controllerView.isAdPlaying();
    }

    public boolean isCasting() {
        return controllerView.isCasting();
    }

    public long getPosition() {
        return controllerView.getPosition();
    }

    public long getDuration() {
        return controllerView.getDuration();
    }

    /**
     * Implemented by the embedding code; every call reaches it through the relays in
     * playbackControls and controllerListener below.
     */
    public interface PlaybackListener {
        /**
         * Triggered on stop of playback view.
         */
        void onStop();

        /**
         * Used to report the progress state.
         */
        void onProgress(long currentTime, long duration);

        /**
         * Triggered when loading or playing a video fails.
         * @param message Error message for user
         */
        void onError(String message);

        /**
         * Called in case of error with error details
         *
         * @param type Error source will be one of "Config", "PlayerLoader", "PlayerController"
         * @param details Additional Error details
         */
        void onErrorDetails(String type, String details);

        /**
         * Called every time playback info is loaded
         *
         */
        void onPlaybackInfo(PlaybackInfo playbackInfo);

        /**
         * Called when starting or stopping casting
         */
        void onCasting(boolean isCasting);

        void onAdStarted();

        void onPlaybackStarted();

        void onPlaying();

        void onPaused();

        void onEnded();
    }

    /**
     * No-op default so the relays can call listener without null checks; setupPlayer replaces it
     * whenever a non-null listener is supplied.
     */
    PlaybackListener listener = new PlaybackListener() {
        @Override
        public void onStop() { }

        @Override
        public void onProgress(long currentTime, long duration) { }

        @Override
        public void onError(String message) { }

        @Override
        public void onErrorDetails(String type, String details) { }

        @Override
        public void onPlaybackInfo(PlaybackInfo playbackInfo) { }

        @Override
        public void onCasting(boolean isCasting) { }

        @Override
        public void onAdStarted() { }

        @Override
        public void onPlaybackStarted() { }

        @Override
        public void onPlaying() { }

        @Override
        public void onPaused() { }

        @Override
        public void onEnded() { }
    };

    /**
     * Receives user actions from the controls view: resume, pause and seek go to the controller,
     * while stop and cast toggling are only reported outward.
     */
    private ControlsListener playbackControls = new ControlsListener() {
        @Override
        public void stop() {
            listener.onStop();
        }

        @Override
        public void resume() {
            controllerView.resume();
        }

        @Override
        public void pause() {
            controllerView.pause();
        }

        @Override
        public void seek(long position) {
            controllerView.seek(position);
        }

        @Override
        public void setCasting(boolean isCasting) {
            listener.onCasting(isCasting);
        }
    };

    /**
     * Receives controller events; each one updates the controls view first and then notifies the
     * outer listener, so on-screen state changes before the callback runs.
     */
    private PlayerControllerView.ControllerListener controllerListener = new PlayerControllerView.ControllerListener() {

        @Override
        public void onAdStarted() {
            controlsView.onPlayerStart();
            listener.onAdStarted();
        }

        @Override
        public void onAdLoading() {
            controlsView.hideSeekBar();
        }

        @Override
        public void onAdsLoaded(List<Float> adBreaks) {
            controlsView.setAdBreaks(adBreaks);
        }

        @Override
        public void onProgress(long currentTime, long duration) {
            controlsView.updateProgress(currentTime, duration);
            listener.onProgress(currentTime, duration);
        }

        @Override
        public void showLoader() {
            controlsView.showLoading();
        }

        @Override
        public void setCasting(boolean casting) {
            controlsView.setCastSessionStarting(casting);
        }

        @Override
        public void setCastViewsVisible(boolean connected) {
            controlsView.setIsCasting(connected);
            if (castView != null && connected) {
                castView.show();
            } else if (castView != null) {
                castView.hide();
            }
        }

        @Override
        public void setAdsPlayingOnDevice(boolean isAdPlayback) {
            // While ads play on the device the overlay is set GONE; when they stop it is made
            // VISIBLE again.
            if (castView != null) castView.setVisibility(isAdPlayback ? GONE : VISIBLE);
        }

        @Override
        public void onVideoSizeChanged(Point size) {
            controlsView.onSizeChanged(size);
        }

        @Override
        public void onStart() {
            controlsView.startPlayback();
            listener.onPlaybackStarted();
        }

        @Override
        public void onPlay() {
            controlsView.onPlay();
            listener.onPlaying();
        }

        @Override
        public void onPause() {
            controlsView.onPause();
            listener.onPaused();
        }

        @Override
        public void onEnd() {
            controlsView.reset();
            listener.onEnded();
        }

        @Override
        public void onError(String details) {
            // Controller errors show the same user message as config and loader errors; only the
            // type "PlayerController" tells them apart.
            listener.onError("Loading video failed, please check your network connection.");
            listener.onErrorDetails("PlayerController", details);
            controlsView.reset();
        }
    };
}
