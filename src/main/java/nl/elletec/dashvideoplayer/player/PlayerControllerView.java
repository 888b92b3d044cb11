/*
 * Hosts the video playback for one clip and moves it between a local ExoPlayer-based player (with
 * ads) and a Chromecast player. setup stores the clip data, starts an analytics session and, once
 * StreamSense init finishes either way, builds the local player, optionally joins a connected cast
 * session, and starts playback. The controller listens to the active player and to the cast
 * SessionManager, forwards player events to a ControllerListener, and rebuilds the players through
 * refreshPlayer whenever casting starts or stops. Ad progress (position, played break times, start
 * time) is copied out of the local player on release and fed back into the next one, so a rebuild
 * does not replay ads.
 */
package nl.elletec.dashvideoplayer.player;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.comscore.streaming.StreamSenseEventType;
import com.conviva.api.ContentMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.gson.JsonObject;
import com.elletec.networklayer.NetworkConstants;
import com.elletec.networklayer.callback.ResultCallback;
import com.elletec.networklayer.config.ConfigManager;
import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.rtlanalytics.RtlAnalytics;
import com.elletec.rtlanalytics.adobe.RTLAdobeAnalytics;
import com.elletec.rtlanalytics.adobe.RTLVideoAnalytics;
import com.valraro.tfchromecast.errors.TFChromecastException;
import com.valraro.tfchromecast.listeners.SessionListenerAdapter;
import com.valraro.tfchromecast.pojos.ChromecastConfigData;
import com.valraro.tfchromecast.pojos.ChromecastMetaData;
import com.valraro.tfchromecast.utils.RemoteMediaUtils;
import com.valraro.tfchromecast.utils.CastSessionUtils;
import com.valraro.tfplayer.cast.TFCastPlayer;
import com.valraro.tfplayer.common.TFPlayer;

import util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nl.elletec.dashvideoplayer.analytics.StreamSenseAnalytics;
import nl.elletec.dashvideoplayer.util.AppUtils;
import nl.elletec.dashvideoplayer.chromecast.RTLChromeCastManager;
import nl.elletec.dashvideoplayer.player.local.AdConfig;
import nl.elletec.dashvideoplayer.player.local.LocalExoPlayer;

import org.json.JSONObject;

public class PlayerControllerView extends FrameLayout {
    /**
     * localPlayer is the local player instance; player is whichever player is active (local or
     * cast) and is the one all playback calls and listener wiring act on.
     */
    private LocalExoPlayer localPlayer;
    private TFPlayer player;
    /**
     * Holds the cast player made by createCastPlayer even while player still points at the local
     * player, so startPlayer can switch to it later.
     */
    private TFCastPlayer castPlayer;
    private CastContext castContext;
    private SessionManager sessionManager;
    private RTLChromeCastManager chromeCastManager;
    private String contentId;
    private String deviceId;
    private String adConfig;
    private StreamContent playbackData;
    private ControllerListener listener;
    private StreamSenseAnalytics analytics;
    private String referrer;
    private boolean fullscreen;
    private boolean autoPlay;
    private boolean enableAds;
    private boolean castEnabled;
    private boolean forceSD;
    /**
     * Set by onAdStarted and cleared by onAdSegmentEnded or release; isAdPlaying reports it.
     */
    private boolean adPlaying;
    /**
     * Guards restart so a second call made while a cast player is still being created does
     * nothing.
     */
    private boolean restarting;
    /**
     * Last known playback position in ms, updated by progress callbacks and cast session events;
     * refreshPlayer restarts from it.
     */
    private long lastPosition;
    /**
     * True between onActivityPause and onActivityResume; while set, resume does nothing and
     * onSessionEnded does not rebuild the players.
     */
    private boolean inBackground = false;
    /**
     * Tracks whether playerListener is attached to the current player, so addListeners and
     * removeListeners are not applied twice.
     */
    private boolean listenersAdded;
    /**
     * Ad break times already played, carried across player rebuilds and passed to each new local
     * player via setImaPlayedTimes.
     */
    private final List<Long> playedAdTimes = new ArrayList<>();
    /**
     * Ad position copied from the local player on release and handed back to the next one; reset
     * to 0 when a new break is recorded or casting starts.
     */
    private long adPosition;
    /**
     * Position handed to the local player as its ad time; -1 means not set yet, so
     * configureLocalPlayer fills it from the start position only once.
     */
    private long adTime = -1;

    /**
     * Reacts to cast session changes: while a session starts it flags casting and pauses the local
     * player; once started or ended it rebuilds the players through onCastingChanged.
     */
    private SessionListenerAdapter castSessionListener = new SessionListenerAdapter() {
        @Override
        public void onSessionStarting(Session session) {
            // Shows the cast views and the loader only when a listener is set; pausing the local
            // player below does not depend on it.
            if(listener != null) {
                Logger.debug("Set casting on true");
                listener.setCasting(true);
                listener.setCastViewsVisible(true);

                Logger.debug("Set loader visibility true");
                listener.showLoader();
            }

            // pause the local player if there is one
            if (localPlayer != null) {
                Logger.debug("Pause local player");
                localPlayer.pause();
            }
            super.onSessionStarting(session);
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            // Clears the starting flag, then stores the current position before onCastingChanged
            // releases the player, so the rebuild resumes there.
            listener.setCasting(false);
            lastPosition = player.getPosition();
            onCastingChanged(true);
        }

        @Override
        public void onSessionEnding(Session session) {
            Logger.debug("session ending");
            // The position is captured before the session disappears because onSessionEnded may
            // rebuild from lastPosition.
            lastPosition = player.getPosition();
        }

        @Override
        public void onSessionEnded(Session session, int error) {
            Logger.debug("session ended");
            // Only rebuilds when the cast player is active and the app is in the foreground;
            // otherwise onActivityResume does the rebuild later.
            if (player instanceof TFCastPlayer && !inBackground) {
                onCastingChanged(false);
                listener.setCastViewsVisible(false);
            }
        }
    };

    /**
     * Attached to the active player by addListeners; forwards player and ad events to the
     * ControllerListener and tracks position.
     */
    private AdAwarePlayer.Listener playerListener = new AdAwarePlayer.Listener() {

        @Override
        public void onProgress(long position, long duration) {
            super.onProgress(position, duration);
            listener.onProgress(position, duration);
            // Keeps lastPosition current so a rebuild after a cast or lifecycle change resumes at
            // the latest progress.
            lastPosition = position;
        }

        @Override
        public void onSwitchToChromecast() {
            // Called by the local player when it hands off to Chromecast: clears the ads-on-device
            // state, activates the stored castPlayer via startPlayer, then tells the receiver to
            // hide its ads screen.
            listener.setAdsPlayingOnDevice(false);

            Logger.debug("Switching to Chromecast");
            super.onSwitchToChromecast();
            startPlayer();
            sendAdsStoppedMessage();
        }

        @Override
        public void onAdStarted() {
            Logger.debug("onAdStarted");

            // Recorded so isAdPlaying can report an ad in progress; onAdSegmentEnded and release
            // clear it.
            adPlaying = true;
            listener.onAdStarted();
        }

        @Override
        public void onAdLoading() {
            Logger.debug("onAdLoading");
            listener.onAdLoading();
        }

        @Override
        public void onAdSegmentEnded() {
            Logger.debug("onAdSegmentEnded");

            adPlaying = false;
        }

        @Override
        public void onAdsLoaded(List<Float> adTimes) {
            Logger.debug("onAdsLoaded");
            listener.onAdsLoaded(adTimes);
        }

        @Override
        public void onVideoSizeChanged(Point displaySize) {
            listener.onVideoSizeChanged(displaySize);
        }

        @Override
        public void onStart() {
            Logger.debug("onStart");
            listener.onStart();
        }

        @Override
        public void onPlay() {
            Logger.debug("onPlay");
            listener.onPlay();
        }

        @Override
        public void onPause() {
            Logger.debug("onPause");
            listener.onPause();
        }

        @Override
        public void onEnd() {
            Logger.debug("onEnd");
            listener.onEnd();
            // Playback completion tears the players down; resume later detects the null player and
            // calls restart.
            release();
        }

        @Override
        public void onLoading() {
            listener.showLoader();
        }

        @Override
        public void onError(TFPlayer.Error errorReason) {
            Logger.debug("onError");
            listener.onError(errorReason.getMessage());
            // Errors are reported as text to the listener and the players are released, so the
            // next resume rebuilds from scratch.
            release();
        }
    };

    public PlayerControllerView(Context context) {
        this(context, null);
    }

    public PlayerControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerControllerView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // initialize the player
    public void setup(final String cid, final StreamContent sc, final long position,
                      final boolean autoPlay, final boolean enableAds,
                      final boolean enableChromecast, final boolean forceSD, String deviceId,
                      String adConfig, String referrer, final ControllerListener listener) {
        // Stores every argument in fields so refreshPlayer and restart can rebuild the same clip
        // later, then starts the analytics session, which in turn starts playback. Called again
        // with the same cid on rebuilds, which keeps the ad state.
        Logger.debug("Player controller setup, startposition: %s", position);

        // Ad state only resets for a different clip; a rebuild of the same cid keeps playedAdTimes
        // and adPosition so ads are not repeated.
        if (!TextUtils.isEmpty(this.contentId) && !this.contentId.equals(cid)) {
            // User loaded in another clip, and not just rebuilding the current clip
            resetAdState();
        }

        // save all the call values, so we can create players if the activity/fragment 'restarts'
        this.contentId = cid;
        this.deviceId = deviceId;
        this.adConfig = adConfig;
        this.referrer = referrer;
        this.playbackData = sc;
        this.autoPlay = autoPlay;
        this.enableAds = enableAds;
        this.castEnabled = enableChromecast;
        this.listener = listener;
        this.forceSD = forceSD;

        // init analytics if necessary
        analytics = (analytics == null) ? new StreamSenseAnalytics() : analytics;

        Logger.debug("Initializing StreamSenseSession in RTLPlayerView setup");
        // The analytics object is reused across setups, so a rebuild keeps the same
        // StreamSenseAnalytics instance.
        createSession(buildAnalyticsParams(playbackData), referrer, cid, sc, position, enableAds);
    }

    private void createSession(Map<String, String> analyticsParams, String referrer, final String cid,
                                final StreamContent sc, final long position, final boolean enableAds) {
        // Creates the video tracking session first; playback then starts from both the success and
        // failure callbacks, so a StreamSense init failure never blocks playback.
        Logger.debug("Setup new session with new position: %s", position);

        // create new tracking session with correct parameters
        RTLVideoAnalytics.get().createSession(toMaterial(playbackData), analyticsParams);

        // Init stream sense with analytics data and video properties
        analytics.init(getContext(), fullscreen, referrer, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The start position is only passed to StreamSense when init succeeds; the failure
                // path starts playback without it.
                analytics.setStartPosition(position);
                Logger.debug("Init StreamSenseSession succeed");

                startPlayback(cid, sc, position, enableAds);
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.error("Init Streamsense failed! Error message: %s", error.getMessage());

                startPlayback(cid, sc, position, enableAds);
            }
        });
    }


    private Map<String, String> buildAnalyticsParams(StreamContent sc) {
        // Builds the Adobe tracking labels for the session: fixed page labels first, then the
        // clip's own adobeLabels, then sanitized by RTLAdobeAnalytics.
        Map<String, String> params = new HashMap<>();

        params.put("cd.page_type", "article");
        params.put("cd.player_version", "4.0.0");
        params.put("cd.player_content_url", sc.streamUrl);
        params.put("cd.contentid", sc.contentId);
        params.put("cd.ak", RtlAnalytics.get().getLotameUserId());

        // Derived from the clip's cd.source label, e.g. a source of "app" gives the page name
        // "app.player.article".
        String pagename = sc.adobeLabels.get("cd.source") + "." + "player.article";
        params.put("cd.pagename", pagename);
        params.put("cd.navigation_breadcrumb", "playerpagina");

        // Added after the fixed labels, so any adobeLabels key with the same name (such as
        // cd.pagename) replaces the value set above.
        params.putAll(sc.adobeLabels);

        params = RTLAdobeAnalytics.sanitizeDictionary(params);

        return params;
    }

    private Material toMaterial(StreamContent streamContent) {
        // Copies the title, id, duration in seconds and class name from the stream content into a
        // Material for RTLVideoAnalytics.
        final Material material = new Material();

        // Map to the available material fields from the streamcontent
        material.title = streamContent.playbackInfo.title;
        material.uuid = streamContent.contentId;
        material.durationSeconds = streamContent.playbackInfo.getDurationSeconds();
        material.classname = streamContent.playbackInfo.className;

        return material;
    }

    private void resetAdState() {
        // Clears all ad progress; adTime returns to the -1 sentinel so the next
        // configureLocalPlayer takes the new start position.
        adPosition = 0;
        playedAdTimes.clear();
        adTime = -1;
    }

    private void startPlayback(String cid, StreamContent sc, long position, boolean enableAds) {
        // The local player is always created first and becomes the active player; the cast player,
        // if any, is set up afterwards from initCastSession.
        createLocalPlayer(cid, sc.metadata, enableAds);
        configureLocalPlayer(localPlayer, position);

        // Only added to the view hierarchy when the player implementation is itself a View.
        if (localPlayer instanceof View) {
            addView(localPlayer);
        }

        player = localPlayer;
        // Cast setup is skipped when cast is disabled for this controller or the content blocks
        // casting; playback then stays local.
        if (castEnabled && !sc.isCastingBlocked()) {
            initCastSession(sc, position);
        }

        start(sc, position);
    }

    private void createLocalPlayer(String cid, ContentMetadata contentMetadata, boolean enableAds) {

        // Stays empty when the package info lookup fails, so the ad config still gets built.
        String version = "";

        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Package info not found: %s", e.getMessage());
        }

        // playOnChromecast evaluates as (remote connected and cid equals the content already on
        // the cast device) or enableAds, since && binds tighter than ||.
        final AdConfig.Builder builder = AdConfig.builder()
                .vmapUrl(ConfigManager.get().getConfig().VmapURL)
                .contentId(cid)
                .remoteConnected(RTLChromeCastManager.get().isRemoteConnected(getContext()))
                .contentMetadata(contentMetadata)
                .adConfig(adConfig)
                .appVersion(version)
                .appInfo(AppUtils.getAppInfo(getContext()))
                .testMode(false)
                .playOnChromecast(RTLChromeCastManager.get().isRemoteConnected(getContext()) && cid.equals(RTLChromeCastManager.get().getCurrentContentId()) || enableAds)
                .forceSD(forceSD);

        // Replaces any previous local player reference; release must have run before, or the old
        // player keeps running unreferenced.
        localPlayer = new LocalExoPlayer(getContext(), builder.build(), deviceId, adConfig, analytics, autoPlay);
        Logger.debug("Setting up local ExoPlayer, player hash: %s", localPlayer.hashCode());
    }

    private void configureLocalPlayer(LocalExoPlayer exoPlayer, long position) {
        // Only the first configuration after a reset or ad state change takes the start position;
        // rebuilds keep the earlier value unless onCastingChanged sets it.
        if (adTime == -1) {
            adTime = position;
        }

        exoPlayer.setImaPosition(adPosition);
        exoPlayer.setImaPlayedTimes(playedAdTimes);

        boolean isChromecastConnected;

        try {
            isChromecastConnected = RTLChromeCastManager.get().isRemoteConnected(getContext());
        } catch (Exception e) {
            isChromecastConnected = false;
        }

        // With a cast device connected the ad time is forced to 0; a failing connection check
        // counts as not connected.
        exoPlayer.setImaTime(isChromecastConnected ? 0 : adTime);
    }

    public void start(StreamContent sc, long position) {
        Logger.debug("Start");

        // Only AdAwarePlayer instances are attached and started here; any other active player is
        // left untouched.
        if (player instanceof AdAwarePlayer) {
            addListeners();

            AdAwarePlayer adPlayer = ((AdAwarePlayer) player);
            adPlayer.start(sc, position);
        }
    }


    public void resume() {
        // Order matters: background first (no action), then a missing player or a finished clip
        // both restart from position 0; only otherwise does the current player resume.
        if (inBackground) {
            Logger.debug("Player is in background, don't do anything");

            return;
        } else if (player == null) {
            Logger.debug("Player is null, trying to restart the player");
            restart();

            return;
        } else if (isFinished()) {
            Logger.debug("Player is finished, trying to restart the player");
            restart();

            return;
        }

        Logger.debug("Player is not finished yet, play the player");
        if (isCasting()) {
            listener.showLoader();
        }

        // When casting the loader is shown before play, since the remote player reports progress
        // with a delay.
        player.play();
    }

    public void pause() {
        Logger.debug("pause");

        if (player != null) {
            player.pause();
        }
    }

    public void release() {
        // Tears down both players and saves state needed for a rebuild: lastPosition (local player
        // only) and the ad position and played break times from the local player.
        adPlaying = false;

        if (player == null) {
            return;
        }

        // Don't save the position when there isn't a local player available
        if (!(player instanceof TFCastPlayer)) {
            // A cast player's position is skipped here; it is captured instead by the cast session
            // callbacks.
            lastPosition = player.getPosition();
        }

        // Merges the local player's played break times into playedAdTimes so the next local player
        // skips them.
        if (localPlayer != null && localPlayer instanceof LocalExoPlayer) {
            adPosition = localPlayer.getImaPosition();

            List<Long> playedTimes = localPlayer.getImaPlayedTimes();
            markAdsPlayed(playedTimes);
        }

        // Listeners must be removed while player still references the old instance, because
        // removeListeners acts on the current player field.
        removeListeners();

        if (sessionManager != null) {
            sessionManager.removeSessionManagerListener(castSessionListener);
        }

        if (analytics != null) {
            analytics.end();
        }

        if (castPlayer != null) {
            castPlayer.release();
            castPlayer = null;
        }

        if (localPlayer != null) {
            localPlayer.stop();
            removeView(localPlayer);
            localPlayer = null;
        }

        // After this, resume restarts and the getters return 0 until setup runs again.
        player = null;
        Logger.debug("mPlayer is nullified");
    }

    private void markAdsPlayed(List<Long> playedTimes) {
        // Adds each break time not yet recorded; any new entry resets adPosition. E.g. stored [0]
        // and reported [0, 600000]: 600000 is added and adPosition becomes 0.
        for (Long playedTime : playedTimes) {
            if (hasPlayedAd(playedTime)) {
                continue;
            }

            playedAdTimes.add(playedTime);

            adPosition = 0;
        }
    }

    private boolean hasPlayedAd(long time) {
        for (Long playedTime : playedAdTimes) {
            // The Long is unboxed, so this compares values, not object identity.
            if (playedTime == time) {
                return true;
            }
        }

        return false;
    }

    public void seek(long position) {
        Logger.debug("Seek");

        if (player != null) {
            player.seekTo(position);
        }
    }

    public void restart() {
        // Always restarts from position 0. A null or local player is rebuilt synchronously via
        // release and setup; a cast player is replaced with a new cast player.
        if (!restarting) {
            // flag is set before the callbacks below can clear it again
            restarting = true;
            Logger.debug("Restart player");
            lastPosition = 0;

            // Also taken when player is null, since a null reference is not an instance of
            // TFCastPlayer.
            if (!(player instanceof TFCastPlayer)) {
                release();
                setup(contentId,
                        playbackData,
                        0,
                        autoPlay,
                        enableAds,
                        castEnabled, forceSD, deviceId, adConfig, referrer, listener);

                restarting = false;
                return;
            } else {
                // Cast path: the old cast player is released and a new one created at 0;
                // restarting stays true until the callback runs.
                listener.showLoader();

                removeListeners();
                player.release();

                player = null;
                // On success the tracking session ends and the new cast player becomes active; on
                // failure playback falls back to the local player.
                createCastPlayer(playbackData, 0, new ResultCallback<TFCastPlayer>() {
                    @Override
                    public void onSuccess(TFCastPlayer result) {
                        RTLVideoAnalytics.get().trackSessionEnd();
                        Logger.debug("Switching player to the new created TFCastPlayer");
                        switchPlayer(result);
                        player.prepare();

                        restarting = false;
                        Logger.debug("Start player: %s; Restart ended here", player.getClass().getSimpleName());
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        switchToLocalPlayer();
                        Logger.error(error, "Creating Chromecast player failed");

                        restarting = false;
                    }
                });
            }

        }
    }

    public boolean isFinished() {
        boolean isFinished;

        // A clip counts as finished when position and duration match at whole-second precision and
        // duration is positive, e.g. duration 125400 ms and position 125000 ms both give 125 s;
        // while casting, an idle reason of FINISHED also counts.
        if(isCasting()) {
            // && binds tighter than ||, so the idle check alone is enough while casting.
            isFinished = RemoteMediaUtils.getIdleReason(castContext) == MediaStatus.IDLE_REASON_FINISHED
                    || TimeUnit.MILLISECONDS.toSeconds(player.getDuration()) == TimeUnit.MILLISECONDS.toSeconds(player.getPosition())
                    && player.getDuration() > 0;
        } else {
            isFinished = TimeUnit.MILLISECONDS.toSeconds(player.getDuration()) == TimeUnit.MILLISECONDS.toSeconds(player.getPosition())
                    && player.getDuration() > 0;
        }

        return isFinished;
    }

    public void setFullscreen(boolean fullscreen) {
        // The resize is posted so it runs after the view has been laid out at the new size; the
        // player size update to analytics is skipped while casting.
        this.fullscreen = fullscreen;

        // resize the local player once the view has been updated
        post(() -> {
            Point playerSize = getSize();
            if (playerSize != null) {
                localPlayer.resize(playerSize);

                int width = localPlayer.getWidth();
                int height = localPlayer.getHeight();

                if (!isCasting()) {
                    analytics.updatePlayerSize(fullscreen, width, height);
                }
            }
        });
    }

    public Point getSize() {
        Logger.debug("getSize()");
        try {
            // Returns null instead of throwing when the player is null or already released;
            // setFullscreen skips the resize in that case.
            return player.getSize();
        } catch (Exception e) {
            // Avoid the app from crashing when the player is already released
            Logger.error("Error while trying to get the size in PlayerControllerView: %s", e.getMessage());
            return null;
        }
    }

    public long getPosition() {
        // Position and duration read as 0 when no player is active, e.g. after release.
        return (player == null) ? 0 : player.getPosition();
    }

    public long getDuration() {
        return (player == null) ? 0 : player.getDuration();
    }

    public boolean isReady() {
        // Ready here means a player exists and is actually playing, not just prepared.
        return player != null && player.isPlaying();
    }

    public boolean isAdPlaying() {
        return adPlaying;
    }

    public void setForceSD(boolean forceSD) {
        this.forceSD = forceSD;
    }

    public void onActivityResume() {
        // Clears the background flag, then resumes the local player; if the cast player is still
        // active but the session ended while in background, the rebuild skipped by onSessionEnded
        // happens here.
        inBackground = false;

        if (player != null && !(player instanceof TFCastPlayer)) {
            if (player instanceof LocalExoPlayer) {
                ((LocalExoPlayer) player).onActivityResume();
            }

            player.play();
        } else if (player != null && player instanceof TFCastPlayer && !isCasting()) {
            // Rebuilds on the local player from the last cast position and hides the cast views.
            onCastingChanged(false);
            listener.setCastViewsVisible(false);
        }
    }

    public void refreshPlayer() {
        // Reruns setup with the stored arguments and lastPosition, which creates a new local
        // player and re-joins any connected cast session; does nothing when no clip has been set
        // up.
        if (playbackData != null) {
            Logger.debug("Recreating the players with a setup");
            setup(contentId, playbackData, lastPosition, autoPlay, enableAds, castEnabled, forceSD, deviceId, adConfig, referrer, listener);
        }

        if (player == null) {
            return;
        }
    }

    public void onActivityPause() {
        // Marks the background state first so session callbacks do not rebuild; the local player
        // is only paused when not casting, so remote playback continues.
        inBackground = true;
        Logger.debug("onActivityPause");

        if (player != null && !isCasting()) {
            pause();

            if (player instanceof LocalExoPlayer) {
                ((LocalExoPlayer) player).onActivityPause();
            }
        }
    }

    private void stopCurrentPlayer() {
        // Pauses only local playback before releasing, so a running cast stream is not paused on
        // the receiver.
        if (player == null) {
            return;
        }

        if (!isCasting()) {
            pause();
        }

        release();
    }

    private void initCastSession(final StreamContent sc, final long position) {
        // Registers the session listener, then creates a cast player only if a cast session is
        // already connected; any runtime exception from the cast framework hides the cast views
        // and keeps local playback.
        try {
            castContext = CastContext.getSharedInstance(getContext().getApplicationContext());
            sessionManager = castContext.getSessionManager();
            // The listener stays registered until release removes it, so each setup with cast
            // enabled registers it again.
            sessionManager.addSessionManagerListener(castSessionListener);

            chromeCastManager = RTLChromeCastManager.get();

            if (CastSessionUtils.isConnected(CastContext.getSharedInstance(getContext().getApplicationContext()))) {
                createCastPlayer(sc, position, new ResultCallback<TFCastPlayer>() {
                    @Override
                    public void onSuccess(TFCastPlayer result) {
                        // Cast player created, end the current tracking session
                        RTLVideoAnalytics.get().trackSessionEnd();

                        listener.setCastViewsVisible(true);

                        Logger.debug("Chromecast player created");
                        // With autoPlay the cast player becomes active right away; otherwise the
                        // local player prepares first and the switch happens later via
                        // onSwitchToChromecast and startPlayer.
                        if (autoPlay) {
                            // autoplay
                            switchPlayer(result);
                            player.prepare();
                        } else {
                            startCastPlayback();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // chromecast player could not be created
                        listener.setCasting(false);

                        listener.setCastViewsVisible(false);

                        // continue on the local player
                        switchToLocalPlayer();
                        // Falls back to the local player and starts it, since cast playback could
                        // not be set up.
                        player.play();

                        Logger.error(error, "Error creating chromecast");
                    }
                });
            } else {
                // not connected to a cast device, hide the cast views
                listener.setCastViewsVisible(false);
            }
        } catch (RuntimeException e) {
            // cast context could not be created, so don't use cast
            listener.setCastViewsVisible(false);
            Logger.error(e, "Failed to initialize cast context");
        }
    }

    public void onCastingChanged(boolean isCasting) {
        if (!isCasting) {
            // When leaving cast, the ad time comes from lastPosition if the cast player is active,
            // because its position is no longer readable locally.
            adTime = (player instanceof TFCastPlayer) ? lastPosition : player.getPosition();
        }

        // Releases the active player and saves state before the rebuild below.
        stopCurrentPlayer();

        if (isCasting) {
            // reset ad data
            adPosition = 0;
            playedAdTimes.clear();
        }

        // Rebuilds through setup at lastPosition; the new setup decides again between local and
        // cast playback based on the connection state.
        refreshPlayer();
    }

    public void startCastPlayback() {
        // Marks ads as playing on the device, tells the receiver to show its ads screen with the
        // clip details, and lets the local player prepare for casting.
        listener.setAdsPlayingOnDevice(true);

        sendAdsPlayingMessage();

        localPlayer.onCastingStarted();

        player.prepare();
    }

    public void startPlayer() {
        // switch to the cast player
        switchPlayer(castPlayer);

        Logger.debug("Starting player");

        // Switches to the cast player stored by createCastPlayer and prepares it; castPlayer must
        // have been created first.
        player.prepare();
    }

    private ChromecastMetaData buildCastMetaData(StreamContent sc) {
        // Duration is converted from seconds to ms, e.g. 90 s becomes 90000; contenttype is "paid"
        // for premium content and "free" otherwise.
        return new ChromecastMetaData.Builder(sc.streamUrl)
                .programTitle(sc.playbackInfo.abstractName)
                .episodeTitle(sc.playbackInfo.title)
                .contentId(sc.contentId)
                .addCustomParam("contenttype", sc.playbackInfo.premium ? "paid" : "free")
                .imageUrl(sc.playbackInfo.imageUrl)
                .duration(sc.playbackInfo.getDurationSeconds() * 1000L)
                .build();
    }

    private void createCastPlayer(StreamContent sc, long startPos, ResultCallback<TFCastPlayer> resultCallback) {

        // Shows the cast views when the receiver already plays this same content id.
        if(RemoteMediaUtils.getContentId(castContext) != null) {
            if (sc.contentId.equals(RemoteMediaUtils.getContentId(castContext))) {
                listener.setCastViewsVisible(true);
            }
        }
        String licenseUrl = null;
        Map<String, Object> customData = new HashMap<>();

        // DRM license data is only added when the content has a token: license URL plus token,
        // device id, widevine type and content id as key id.
        if (sc.jwToken != null) {
            licenseUrl = NetworkConstants.LICENSE_URL;
            customData.put("Authorization", sc.jwToken.getJwTokenString());
            customData.put("X-DeviceId", deviceId);
            customData.put("type", "widevine");
            customData.put("kid", sc.contentId);
        }

        // create metadata
        ChromecastMetaData metaData = buildCastMetaData(sc);

        // create config
        ChromecastConfigData.Builder configDataBuilder = new ChromecastConfigData.Builder(metaData);

        // only add if there is a license
        if (licenseUrl != null) {
            configDataBuilder.license(licenseUrl);
        }

        try {
            // A failure adding custom data reports the error through the callback and stops
            // without creating a player.
            for (Map.Entry<String, Object> entry : customData.entrySet()) {
                configDataBuilder.addCustomData(entry.getKey(), entry.getValue());
            }
        } catch (TFChromecastException e) {
            Logger.error(e, "Error adding custom chromecast data");

            resultCallback.onFailure(e);
            return;
        }

        // Sends the StreamSense and Adobe label messages along with the cast config so the
        // receiver can continue tracking.
        configDataBuilder.extraMessages(buildExtraMessages(sc));
        ChromecastConfigData chromecastConfig = configDataBuilder.build();

        // The start position is given to the cast player config; restart passes 0 and
        // initCastSession passes the setup position.
        TFCastPlayer.CastPlayerConfig config = new TFCastPlayer.CastPlayerConfig.CastPlayerConfigBuilder(chromecastConfig)
                .setStartPosition(startPos)
                .build();

        try {
            Logger.debug("Creating TFCastPlayer");
            // The callback runs synchronously inside this method, so callers see the new cast
            // player before createCastPlayer returns.
            castPlayer = new TFCastPlayer(getContext().getApplicationContext(), config);
            Logger.debug("Created TFCastPlayer: %s", castPlayer.hashCode());
            resultCallback.onSuccess(castPlayer);
        } catch (TFPlayer.Error error) {
            Logger.error("Error while creating TFCastPlayer: %s", error.getMessage());
            resultCallback.onFailure(error);
        }
    }

    private ArrayList<String> buildExtraMessages(StreamContent sc) {
        // Always two entries in fixed order: the StreamSense message first, then the Adobe
        // message.
        ArrayList<String> extraMessages = new ArrayList<>();

        extraMessages.add(getStreamSenseExtraMessage());
        extraMessages.add(buildAdobeMessage(sc.adobeLabels));

        return extraMessages;
    }

    private void sendAdsPlayingMessage() {
        Logger.debug("sendMessageAdsPlayingMessage");

        // Builds a "showAdsPlayingOnDevice" message with the clip's image, titles, duration text
        // and air date for the receiver.
        JsonObject mediaObject = new JsonObject();

        mediaObject.addProperty("imageurl", playbackData.playbackInfo.backgroundImage);
        mediaObject.addProperty("programtitle", playbackData.playbackInfo.abstractName);
        mediaObject.addProperty("episodetitle", playbackData.playbackInfo.title);
        mediaObject.addProperty("duration", playbackData.playbackInfo.getDurationText());
        mediaObject.addProperty("date", playbackData.playbackInfo.airDate);

        JsonObject json = new JsonObject();
        json.addProperty("type", "showAdsPlayingOnDevice");
        json.add("value", mediaObject);

        String jsonString = json.toString();

        chromeCastManager.sendMessage(jsonString);
    }

    private void sendAdsStoppedMessage() {
        Logger.debug("sendMessageAdsStoppedMessage");

        // The hide message carries an empty value object; only the type matters.
        JsonObject mediaObject = new JsonObject();

        JsonObject json = new JsonObject();
        json.addProperty("type", "hideAdsPlayingOnDevice");
        json.add("value", mediaObject);

        String jsonString = json.toString();

        chromeCastManager.sendMessage(jsonString);
    }

    private String getStreamSenseExtraMessage() {
        Map<String, String> extraLabels = new HashMap<>();

        // The playlist and clip labels are serialized to strings and nested as string values
        // inside the JSON message.
        extraLabels.put("rtl_chromecast_id", analytics.getStreamSense().getPlaylist().getLabel("ns_st_id"));
        extraLabels.put("c12", com.comscore.analytics.comScore.getVisitorID());

        JsonObject mediaObject = new JsonObject();

        mediaObject.addProperty("pixelurl", analytics.getStreamSense().getPixelURL());

        JSONObject extrasObject = new JSONObject(extraLabels);

        mediaObject.addProperty("playlist", extrasObject.toString());

        JSONObject clip = new JSONObject(analytics.getStreamSense().getClip().getLabels());

        mediaObject.addProperty("clip", clip.toString());

        JsonObject json = new JsonObject();
        json.addProperty("type", "streamsense");
        json.add("value", mediaObject);

        return json.toString();
    }

    private String buildAdobeMessage(Map<String, String> material) {
        JsonObject valueObject = new JsonObject();
        JsonObject labelObject = new JsonObject();

        // Labels are only filled when Adobe analytics is initialized; otherwise the message still
        // goes out with an empty labels object.
        if (RTLAdobeAnalytics.isInitialized()) {
            Map<String, String> labels = RTLAdobeAnalytics.sanitizeDictionary(RTLAdobeAnalytics.get().getDefaultLabels());

            for (Map.Entry<String, String> entry : labels.entrySet()) {
                labelObject.addProperty(entry.getKey(), entry.getValue());
            }

            // Material labels are added after the defaults, so a key present in both ends with the
            // material value.
            if (material != null && !material.isEmpty()) {
                for (Map.Entry<String, String> entry : material.entrySet()) {
                    labelObject.addProperty(entry.getKey(), entry.getValue());
                }
            }
        }

        JsonObject json = new JsonObject();
        json.addProperty("type", "adobe");
        valueObject.add("labels", labelObject);
        json.add("value", valueObject);

        return json.toString();
    }


    public void switchToLocalPlayer() {
        // Always starts a new tracking session, even when the switch itself is skipped; cast views
        // are hidden in every case.
        RTLVideoAnalytics.get().createSession(toMaterial(playbackData), buildAnalyticsParams(playbackData));
        // don't switch if the current player is already the local player
        if (localPlayer != null && player != localPlayer) {
            switchPlayer(localPlayer);
        }
        // else log error about using the wrong player to switch to
        else if (localPlayer == null) {
            Logger.error("Switch to local player failed! LocalPLayer is null.");
        } else {
            Logger.error("Switch to local player failed! Player is already the local player.");
        }

        listener.setCastViewsVisible(false);
    }

    private void switchPlayer(TFPlayer switchTo) {
        // end the streamsense session when switching to the cast player
        if (switchTo != null && switchTo instanceof TFCastPlayer) {
            // Ends the StreamSense session when moving to the cast player, since the receiver
            // continues tracking.
            analytics.notifyEvent(StreamSenseEventType.END);
        }

        Logger.debug("Switch to %s", switchTo.getClass().getSimpleName());
        // Listeners come off the old player before the player field changes.
        removeListeners();

        // stop current player if necessary
        if (player != null && player instanceof TFCastPlayer) {
            // The old cast player is released, while a local player is only paused and kept for a
            // later switch back.
            Logger.debug("Switch player: stop mPlayer");
            player.release();
        } else if (player != null) {
            Logger.debug("Switch player: pause mPlayer");
            player.pause();
        }

        // The new player becomes active and gets playerListener attached.
        player = switchTo;

        Logger.debug("Switch to new player: %s", player.getClass().getSimpleName());

        // attach the listener to the new player
        addListeners();

        // A local player is restarted at lastPosition with cast playback turned off, so it resumes
        // where cast playback left off.
        if (player instanceof LocalExoPlayer) {
            localPlayer.setPlayOnChromecast(false);
            ((LocalExoPlayer) player).start(playbackData, lastPosition);
        }
    }

    public boolean isCasting() {
        // True only when a cast context was obtained in initCastSession and its session is
        // connected.
        return (castContext != null && CastSessionUtils.isConnected(castContext));
    }

    public void addListeners() {
        // Attaches playerListener to the current player once; player must be non-null when
        // listenersAdded is false.
        if (!listenersAdded) {
            Logger.debug("Add listeners to: %s; player hash: %s; player listener hash: %s; player controller: %s",
                    player.getClass().getSimpleName(), player.hashCode(), playerListener.hashCode(), hashCode());
            player.addListener(playerListener);
            listenersAdded = true;
        }
    }

    public void removeListeners() {
        // Detaches playerListener from the current player, so it must run before player is
        // reassigned or nulled.
        if (listenersAdded) {
            Logger.debug("Removing listeners from: %s; player hash: %s; player listener hash: %s; player controller: %s",
                    player.getClass().getSimpleName(), player.hashCode(), playerListener.hashCode(), hashCode());
            player.removeListener(playerListener);
            listenersAdded = false;
        }
    }


    /**
     * Callbacks to the hosting screen for player state, ad events, errors and cast view
     * visibility; setup requires a non-null implementation, as most callbacks call it without a
     * check.
     */
    public interface ControllerListener {
        void onAdStarted();
        void onAdLoading();
        void setCasting(boolean sessionStarting);
        void setCastViewsVisible(boolean showViews);
        void setAdsPlayingOnDevice(boolean adsPlaying);
        void showLoader();
        void onVideoSizeChanged(Point displaySize);
        void onError(String reason);
        void onAdsLoaded(List<Float> adTimes);
        void onProgress(long position, long duration);
        void onStart();
        void onPlay();
        void onPause();
        void onEnd();
    }
}
