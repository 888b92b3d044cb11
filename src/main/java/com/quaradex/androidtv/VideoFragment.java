/*
 * Plays video with ExoPlayer inside a fragment, driven through the PlayerController methods, and
 * reports every change as a named string event to a static list of PropertyListeners. setUrl
 * stores the URL and DRM settings, then preparePlayer builds the player, track helper and media
 * source when none exists and attaches the SurfaceView surface. The lifecycle callbacks pause,
 * resume and release that same player. The idle flag, the saved playWhenReady and position, and
 * the video size are shared by the lifecycle, control and layout methods. setViewportRect turns a
 * rectangle in -1..1 coordinates into pixel layout params and runs again on each ready state, so
 * the latest aspect ratio is applied.
 */
package com.quaradex.androidtv;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.sollevia.rtl5.rtlxl.R;
import com.quaradex.androidtv.player.PlayerController;
import com.quaradex.androidtv.player.PropertyListener;
import com.quaradex.androidtv.plugin.AndroidTV;
import com.quaradex.media.TrackSelectionHelper;
import com.quaradex.media.source.MediaSourceFactory;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment for hosting the player.
 */
public class VideoFragment extends Fragment implements SurfaceHolder.Callback, PlaybackPreparer,
        AudioCapabilitiesReceiver.Listener, TextOutput, VideoListener, PlayerController {

    /**
     * Static, so every instance of the fragment reports to the same listeners. dispatchEvent
     * iterates this list directly, so listeners should not add or remove themselves from inside
     * onPropertyChanged.
     */
    static ArrayList<PropertyListener> listeners = new ArrayList<>();
    /**
     * True while there is no content to play or resume. It starts true and is set by stop, close
     * and a non-repeating end; play and setUrl clear it. onResume only restores playback when it
     * is false, and computePlaybackState reports 0 while it is true.
     */
    private Boolean idle = true;
    /**
     * Copied into playWhenReady by reset, so it only affects content opened with resetPlayer set.
     */
    private Boolean autoPlay = true;
    /**
     * Play-when-ready value handed to preparePlayer. onPause saves the player's current value here
     * so onResume can restore it.
     */
    private Boolean playWhenReady = false;
    /**
     * When set, an ended stream seeks back to 0 instead of going idle.
     */
    private Boolean repeat = false;
    public static Boolean loggingEnabled = false;
    /**
     * Last requested or paused position in milliseconds. play and seekTo compare against it to
     * skip redundant seeks.
     */
    private long position = 0l;
    /**
     * Cleared by every preparePlayer, so the first STATE_READY afterwards fires the content-ready
     * event and loads tracks exactly once.
     */
    private Boolean firstFrameReady = false;
    /**
     * Width divided by height of the decoded video. 0 means unknown and makes setViewportRect skip
     * aspect scaling.
     */
    private float aspectRatio = 0f;

    protected String userAgent;
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private static final CookieManager cookieManager = new CookieManager();

    static {
        // Accepts cookies only from the server that set them. onCreate installs this manager as
        // the process-wide CookieHandler, so HTTP requests share it.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private FrameworkMediaDrm drm;
    private TrackSelectionHelper trackManager;

    private FrameLayout videoFrame;
    private SurfaceView surfaceView;
    private View shutter;
    private TextView debugTextView;
    private SubtitleView subtitleView;
    private Uri uri;
    private String mimeType;
    private String drmType;
    private String licenseUri;
    private String customData;
    private AudioCapabilitiesReceiver audioReceiver;
    /**
     * Viewport in the -1..1 coordinates taken by setViewportRect, as x1, y1, x2, y2; the default
     * covers the whole screen. It is kept so the layout can be applied again on each ready state.
     */
    private double[] videoRect = new double[]{-1.0, -1.0, 1.0, 1.0};
    /**
     * Both are -1 after reset and 0 before any video, so getVideoSize reports -1x-1 or 0x0 until
     * onVideoSizeChanged runs.
     */
    private int videoHeight = 0;
    private int videoWidth = 0;
    /**
     * Either original, which fits the video inside the viewport, or full, which fills it and
     * crops; setScaleMode rejects other values.
     */
    private String scaleMode = "original";

    /**
     * Kept as the string given to setSubtitleColor so that it can be parsed again on each
     * onResume.
     */
    private String captionColor = "#ffffff";


    public static void addListener(PropertyListener l) {
        listeners.add(l);
    }

    public static void removeListener(PropertyListener l) {
        listeners.remove(l);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The user agent and HTTP data source factory are built once per fragment and reused by
        // every media source that preparePlayer creates.
        userAgent = Util.getUserAgent(getActivity(), getString(R.string.app_name));
        dataSourceFactory = MediaSourceFactory.createHttpDataSourceFactory(userAgent, bandwidthMeter);

        audioReceiver = new AudioCapabilitiesReceiver(getActivity().getApplicationContext(), this);

        // Installs the shared cookie manager process-wide only when it is not already the default.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        position = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View inflatedView = inflater.inflate(R.layout.com_quaradex_androidtv_videofragment, container, false);

        // The layout must declare video_frame as an AspectRatioFrameLayout, or this cast throws.
        videoFrame = (AspectRatioFrameLayout) inflatedView.findViewById(R.id.video_frame);
        debugTextView = inflatedView.findViewById(R.id.debug_text_view);
        subtitleView = inflatedView.findViewById(R.id.subtitles);

        surfaceView = inflatedView.findViewById(R.id.surface_view);
        // Registers this fragment for surface callbacks, so the player's surface follows the
        // SurfaceView's lifetime.
        surfaceView.getHolder().addCallback(this);
        shutter = inflatedView.findViewById(R.id.shutter);

        return inflatedView;
    }


    @Override
    public void onStart() {
        Log.d("VideoFragment_LIFECYCLE", "onStart");
        super.onStart();

        // The fragment is registered with AndroidTV only between onStart and onStop.
        AndroidTV.addPlayer(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the stored caption color, which also re-reads the system caption settings in
        // applyCaptionStyle.
        applyCaptionColor();

        // Resumes only when content is open. An existing player gets back the playWhenReady saved
        // by onPause. Without a player, clear content is prepared again from the stored URI, while
        // DRM content is left for the caller to reopen.
        if (!idle) {
            dispatchEvent("ExoPlayerAvailabilityResume", "");
            if (player != null) {
                player.setPlayWhenReady(playWhenReady);
                shutter.setVisibility(View.GONE);
            } else {
                if (drmType != null && !drmType.isEmpty()) {
                    Log.d("VideoFragment", "onResume - do nothing can not automatically resume drm content");
                } else {
                    preparePlayer(playWhenReady);
                    shutter.setVisibility(View.GONE);
                }
            }
        }
        // The receiver is registered only while resumed; onPause unregisters it.
        audioReceiver.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            dispatchEvent("ExoPlayerAvailabilityPause", "");

            // Saves whether playback was running before forcing a pause, so onResume can restore
            // the same state.
            playWhenReady = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
        audioReceiver.unregister();
        // The shutter covers the video while paused. It is hidden again on resume or when a new
        // video size arrives.
        shutter.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // Applies new audio capabilities by cycling through onPause and onResume. This saves
        // playWhenReady, pauses, restores it and re-registers the receiver.
        if (player != null && !idle) {
            onPause();
            onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        AndroidTV.removePlayer(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    // Internal methods

    private void setScreenOn(boolean isOn) {
        // Keep-screen-on is set on the fragment's root view, so it has no effect before
        // onCreateView or after the view is destroyed.
        View view = getView();
        if (view != null) {
            view.setKeepScreenOn(isOn);
        }
    }

    private void hideSubtitles() {
        subtitleView.setVisibility(View.INVISIBLE);
    }

    /**
     * Releases the player and clears every content and DRM field, so the next preparePlayer builds
     * a fresh player from new settings. The video size becomes -1x-1 and playWhenReady returns to
     * the autoPlay setting.
     */
    private void reset() {
        releasePlayer();
        mimeType = null;
        uri = null;
        videoHeight = -1;
        videoWidth = -1;
        aspectRatio = 0;
        position = 0;
        licenseUri = null;
        customData = null;
        drmType = null;
        playWhenReady = autoPlay;
    }

    /**
     * Drops the media source and track helper together with the player, because preparePlayer only
     * rebuilds them when player is null. Keep-screen-on is cleared even if no player existed.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            mediaSource = null;
            trackManager = null;
        }
        setScreenOn(false);
    }

    /**
     * Builds a player only when none exists. It creates a DRM session manager when drmType names a
     * scheme, then the renderers, a new TrackSelectionHelper whose selector the player uses, the
     * listeners and the media source for the stored URI. With a player already present, only the
     * prepare step runs again, on the existing media source. Each call reattaches the surface and
     * clears firstFrameReady.
     */
    private void preparePlayer(boolean playWhenReady) {
        if (player == null) {
            DefaultDrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
            // If DRM is requested but its UUID cannot be resolved or the scheme is unsupported,
            // the method returns with player still null, so nothing plays.
            if (drmType != null && !drmType.equals("")) {
                try {
                    UUID uuid = Util.getDrmUuid(drmType);
                    if (uuid != null) {
                        drmSessionManager = createDrmSessionManager(uuid);
                    }
                } catch (UnsupportedDrmException e) {
                }
                if (drmSessionManager == null) {
                    return;
                }
            }

            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(getActivity(), DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);

            trackManager = new TrackSelectionHelper(getActivity(), bandwidthMeter);

            player = ExoPlayerFactory.newSimpleInstance(renderersFactory,
                    trackManager.getTrackSelector(), drmSessionManager);

            // PlaybackListener forwards state changes to onPlaybackStateChanged. This fragment
            // also receives the video size and subtitle cue callbacks.
            player.addListener(new PlaybackListener());
            player.addVideoListener(this);
            player.addTextOutput(this);

            player.setPlayWhenReady(playWhenReady);

            EventLogger logger = new EventLogger(trackManager.getTrackSelector());
            player.addAnalyticsListener(logger);
            debugTextView.setVisibility(View.GONE);
            mediaSource = MediaSourceFactory.createMediaSource(uri, dataSourceFactory, userAgent);
        }
        // Both reset flags are true, so preparing starts from the default position and drops any
        // previous playback state.
        player.prepare(mediaSource, true, true);
        // The surface is attached here as well as in surfaceCreated, so video shows whichever of
        // the two happens last.
        player.setVideoSurface(surfaceView.getHolder().getSurface());
        firstFrameReady = false;

        setScreenOn(true);
    }

    /**
     * Builds the license callback for licenseUri and passes customData according to the scheme.
     * PlayReady gets it as the PRCustomData key request parameter and Widevine as a
     * licenseRequestToken request property. For other schemes, or when customData is empty, it is
     * not sent.
     */
    private DefaultDrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(UUID uuid)
            throws UnsupportedDrmException {
        HttpDataSource.Factory dataSourceFactory = MediaSourceFactory.createHttpDataSourceFactory(
                userAgent, null);
        HttpMediaDrmCallback drmCallback =
                new HttpMediaDrmCallback(licenseUri,
                        true, dataSourceFactory);
        HashMap<String, String> optionalKeyRequestParameters = null;
        if (uuid == C.PLAYREADY_UUID && !TextUtils.isEmpty(customData)) {
            optionalKeyRequestParameters = new HashMap<>();
            optionalKeyRequestParameters.put("PRCustomData", customData);
        } else if (uuid == C.WIDEVINE_UUID && !TextUtils.isEmpty(customData)) {
            drmCallback.setKeyRequestProperty("licenseRequestToken", customData);
        }
        // Any earlier framework DRM instance is released before a new one is created, so the
        // fragment holds at most one.
        releaseDrm();
        drm = FrameworkMediaDrm.newInstance(uuid);

        return new DefaultDrmSessionManager<>(uuid, drm, drmCallback, optionalKeyRequestParameters);
    }

    private void releaseDrm() {
        if (drm != null) {
            drm.release();
            drm = null;
        }
    }

    // PlaybackPreparer implementation

    @Override
    public void preparePlayback() {
        // Prepares again with the saved playWhenReady value.
        preparePlayer(playWhenReady);
    }

    // PlayerController implementation

    @Override
    public long getDuration() {
        // Returns -1 without a player; seekTo relies on this to ignore seeks when nothing is
        // loaded.
        if (player != null) {
            return player.getDuration();
        } else {
            return -1;
        }
    }

    @Override
    public long getPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return -1;
    }

    /**
     * Marks the content active and starts playback. A p of -1 is first stored in position, so the
     * comparison below fails and playback resumes without seeking. Any other value that differs
     * from position is stored, but the seek only happens when the player is ready. For example,
     * play(30000) after position 0 seeks to 30 s if the player is ready.
     */
    @Override
    public void play(long p) {
        idle = false;
        if (p == -1) {
            position = p;
        }
        if (position != p) {
            position = p;
            if (player != null && player.getPlaybackState() == Player.STATE_READY) {
                player.seekTo(p);
            }
        }
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        setScreenOn(true);
    }

    @Override
    public void togglePause() {
        // Flips playWhenReady, reports the new state code, and keeps the screen on only while
        // playing.
        if (player != null) {
            player.setPlayWhenReady(!player.getPlayWhenReady());
            notifyStateChange("" + computePlaybackState());
            setScreenOn(player.getPlayWhenReady());
        }
    }

    @Override
    public void setAutoPlay(int value) {
        // Only 1 enables autoplay; any other value disables it.
        autoPlay = value == 1;
    }

    @Override
    public void seekTo(long l) {
        // Ignores a target equal to the stored position or not below the duration. For example,
        // with a 60000 ms duration, seekTo(60000) does nothing, and with no player every seek is
        // ignored. The position is recorded even when the player is not ready and the seek is
        // skipped.
        if (position != l && getDuration() > l) {
            position = l;
            if (player != null && player.getPlaybackState() == Player.STATE_READY) {
                player.seekTo(l);
            }
        }
    }

    @Override
    public void skipForward(long l) {
        if (player != null) {
            // A target at or beyond the duration is ignored rather than clamped. For example, at
            // 50 s of a 60 s stream, skipping 15 s does nothing.
            long targetPosition = l + player.getCurrentPosition();
            if (targetPosition < player.getDuration()) {
                player.seekTo(targetPosition);
            }
        }
    }

    @Override
    public void skipBackward(long offset) {
        if (player != null) {
            long targetPostion = player.getCurrentPosition() - offset;
            // Clamps at the start: at 3 s, skipping back 10 s seeks to 0.
            targetPostion = targetPostion >= 0 ? targetPostion : 0;
            player.seekTo(targetPostion);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            // Stores the paused position, so a later play with the same value does not seek.
            position = player.getCurrentPosition();
            player.setPlayWhenReady(false);
            notifyStateChange("" + computePlaybackState());
        }
        setScreenOn(false);
    }

    @Override
    public void stop() {
        // Only a ready player is rewound. A synthetic STATE_ENDED goes through
        // onPlaybackStateChanged, which fires the content-complete event and seeks to 0 if repeat
        // is on; the player is then paused at 0. idle is set in every case.
        if (player != null && player.getPlaybackState() == Player.STATE_READY) {
            onPlaybackStateChanged(false, Player.STATE_ENDED);
            position = 0;
            player.setPlayWhenReady(false);
            player.seekTo(position);
        }
        idle = true;
        setScreenOn(false);
    }

    /**
     * Handles every player state change. An end fires ExoPlayerContentComplete with the duration
     * and then either loops or goes idle, after which the state code is published. The first
     * STATE_READY after a prepare loads the tracks and fires the ready and track events once.
     * Every ready state also shows the surface and re-applies the viewport, so a newly known
     * aspect ratio takes effect.
     */
    public void onPlaybackStateChanged(boolean isPlayWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            dispatchEvent("ExoPlayerContentComplete", player.getDuration()+"");
            if (repeat) {
                player.seekTo(0);
            } else {
                idle = true;
            }
        }

        int state = computePlaybackState();
        notifyStateChange("" + state);
        if (playbackState == Player.STATE_READY) {
            if (!firstFrameReady) {
                dispatchEvent("ExoPlayerContentReady", "");
                firstFrameReady = true;
                // Tracks are loaded before the track-updated events go out, so a listener that
                // queries them on the event sees the new lists.
                trackManager.loadTracks();
                notifyAudioTrackUpdated("Audio track information updated.");
                notifyTextTrackUpdated("Text track information updated.");
            }
            if (surfaceView.getVisibility() == View.INVISIBLE) {
                surfaceView.setVisibility(View.VISIBLE);
            }
            setViewportRect(videoRect[0], videoRect[1], videoRect[2], videoRect[3]);
        }
    }

    @Override
    public void open(String url, String mimeType, String drmSettings, Boolean resetPlayer) {
        // A null resetPlayer counts as false.
        setUrl(url, mimeType, drmSettings, Boolean.TRUE.equals(resetPlayer));
    }

    public void setUrl(String url, String mimeType, String drmSettings, Boolean resetPlayer) {
        if (drmSettings == null || drmSettings.isEmpty()) {
            // Missing DRM settings become a JSON object with empty fields, so drmType ends up
            // empty and playback is unencrypted.
            drmSettings = "{type:\"\",licenseUri:\"\",customData:\"\"}";
        }

        Log.d("VideoFragment_VIDEO", "open: " + url + " mime: " + mimeType);
        // Without a reset, an existing player keeps its media source, because preparePlayer only
        // builds one for a new player. A different URL therefore needs resetPlayer or a prior
        // close.
        if (resetPlayer) {
            reset();
        }

        this.uri = Uri.parse(url);
        this.mimeType = mimeType;

        idle = false;
        try {
            JSONObject json = new JSONObject(drmSettings);
            // getString throws when a key is missing. Fields read before the failure keep their
            // new values, and the rest keep their previous ones.
            drmType = json.getString("type");
            licenseUri = json.getString("licenseUri");
            customData = json.getString("customData");
        } catch (JSONException e) {
            Log.d("VideoFragment", "drm parsing error", e);
        }

        shutter.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        // Uses the stored playWhenReady, which reset sets to autoPlay.
        preparePlayer(playWhenReady);
        setScreenOn(true);
    }

    @Override
    public void close() {
        // Releases the player and clears the content and DRM settings, so a new setUrl is needed
        // to play again. Idle, so onResume does not prepare the cleared content.
        reset();
        idle = true;
        hideSubtitles();
        shutter.setVisibility(View.VISIBLE);
    }

    @Override
    public int getState() {
        if (player == null) {
            return -1;
        } else {
            // Returns the playback state code from computePlaybackState. It is
            // -1 without a player.
            return computePlaybackState();
        }
    }

    // 0 = idle/ended, 1 = buffering, 2 = playing, 3 = paused, -1 = other
    private int computePlaybackState() {
        // Maps the player state to the codes above. The idle check comes first, so the player is
        // dereferenced only when not idle; callers must hold a player in that case. A ready player
        // gives 2 or 3 depending on playWhenReady.
        int s;
        if (idle) {
            return 0;
        }
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                Log.d("VideoFragment_VIDEO", "s = 1 buffering");
                s = 1;
                break;
            case Player.STATE_READY:
                Log.d("VideoFragment_VIDEO", "STATE_READY");
                Log.d("VideoFragment_VIDEO", "mPlayer.getPlayWhenReady() " + player.getPlayWhenReady());
                if (player.getPlayWhenReady()) {
                    s = 2;
                } else {
                    s = 3;
                }
                break;
            case Player.STATE_ENDED:
                s = 0;
                break;
            default:
                s = -1;
                break;
        }
        Log.d("VideoFragment_VIDEO", "s = " + s);
        return s;
    }

    @Override
    public int isPlaying() {
        if (player != null && player.getPlaybackState() == Player.STATE_READY) {
            // Reports 1 while ready and playing and 0 otherwise.
            return player.getPlayWhenReady() ? 1 : 0;
        } else {
            return 0;
        }
    }

    @Override
    public String getMime() {
        return mimeType;
    }

    @Override
    public void setViewportRect(double x1, double y1, double x2, double y2) {
        // Converts the viewport from -1..1 coordinates to screen pixels using the display metrics.
        // x runs from -1 at the left edge to 1 at the right, and y from 1 at the top to -1 at the
        // bottom. The frame is placed by its top-left margins, then the surface is sized inside it
        // according to the scale mode.
        if (surfaceView != null) {
            WindowManager wm = (WindowManager) getActivity().getSystemService(
                    Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            int screenWidthInPixels = metrics.widthPixels;
            int screenHeightInPixels = metrics.heightPixels;

            double MIN_X = 0.0;
            double MAX_X = screenWidthInPixels;

            double MIN_Y = 0.0;
            double MAX_Y = screenHeightInPixels;

            double MIN_TW_X = -1.0;
            double MAX_TW_X = 1.0;

            // The y range runs from 1 to -1 because pixel rows grow downward while the incoming y
            // grows upward.
            double MIN_TW_Y = 1.0;
            double MAX_TW_Y = -1.0;

            double left = MediaUtils.Interpolator.interpolate(MIN_TW_X, MAX_TW_X, MIN_X, MAX_X, x1);
            double top = MediaUtils.Interpolator.interpolate(MIN_TW_Y, MAX_TW_Y, MIN_Y, MAX_Y, y1);
            double right = MediaUtils.Interpolator.interpolate(MIN_TW_X, MAX_TW_X, MIN_X, MAX_X, x2);
            double bottom = MediaUtils.Interpolator.interpolate(MIN_TW_Y, MAX_TW_Y, MIN_Y, MAX_Y, y2);

            // Each edge is truncated before subtracting, so the size matches the integer margins.
            int width = ((int) right) - ((int) left);
            int height = ((int) bottom) - ((int) top);

            FrameLayout.LayoutParams videoFrameLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            videoFrameLayout.setMargins((int) left, (int) top, 0, 0);
            videoFrameLayout.width = width;
            videoFrameLayout.height = height;
            videoFrame.setLayoutParams(videoFrameLayout);

            FrameLayout.LayoutParams surfaceViewLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            surfaceViewLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            surfaceViewLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            surfaceViewLayoutParams.gravity = Gravity.CENTER;


            // Fit mode: the surface takes the frame's full height or full width, whichever limits,
            // and is centered, leaving bars. For example, a 1920x1080 frame (1.78) with 4:3 video
            // (1.33) gives a 1440-pixel-wide surface at full height.
            if (aspectRatio != 0 && scaleMode.equals("original")) {
                double materialAspectRatio = width / (double) height;
                if (materialAspectRatio > aspectRatio) {
                    surfaceViewLayoutParams.width = (int) (videoFrameLayout.height * aspectRatio);
                } else if (materialAspectRatio < aspectRatio) {
                    surfaceViewLayoutParams.height = (int) (videoFrameLayout.width / aspectRatio);
                } else {
                    surfaceViewLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    surfaceViewLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;

                }
            }

            if (aspectRatio != 0 && scaleMode.equals("full")) {
                //  "full": Vertically or horizontally align the video correctly with the limits of the viewport
                //          and thus reducing the visibility of the parts of the video that are outside of the limits of the viewport.
                //          Neither the complete width nor the complete height is guaranteed to be visible, but no black bars will be seen.
                double materialAspectRatio = width / (double) height;
                // Here the other side limits, so the surface overflows the frame. The same
                // 1920x1080 frame with 4:3 video gets a 1440-pixel-tall surface at full width,
                // cropping the top and bottom.
                if (materialAspectRatio > aspectRatio) {
                    surfaceViewLayoutParams.height = (int) (videoFrameLayout.width / aspectRatio);
                } else if (materialAspectRatio < aspectRatio) {
                    surfaceViewLayoutParams.width = (int) (videoFrameLayout.height * aspectRatio);
                } else {
                    surfaceViewLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    surfaceViewLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;

                }
            }

            surfaceView.setLayoutParams(surfaceViewLayoutParams);

            // Stored after layout, so onPlaybackStateChanged can re-apply the last viewport when
            // the aspect ratio changes.
            videoRect = new double[]{x1, y1, x2, y2};
        }
    }

    @Override
    public String getVideoSize() {
        return videoWidth + "x" + videoHeight;
    }

    @Override
    public void setAspectRatio(String s) {
        setScaleMode(s);
    }

    public void setScaleMode(String s) {
        // Accepts only full and original. The new mode applies on the next setViewportRect call,
        // such as the one made on the next ready state.
        if (s.equals("full") || s.equals("original")) {
            if (!this.scaleMode.equals(s)) {
                this.scaleMode = s;
            }
        }
    }

    @Override
    public void setLoop(int s) {
        // Only 1 turns looping on.
        repeat = s == 1;
    }

    @Override
    public JSONArray getSubtitleTracks() {
        // The track methods use trackManager, which exists only between preparePlayer and
        // releasePlayer, so they need a prepared player.
        return trackManager.getTextTracks();
    }

    @Override
    public void setExternalSubtitles(String s) {
        // Only logs; no external subtitles are loaded.
        Log.d("VideoFragment_VIDEO", "setExternalSubtitles");
    }

    @Override
    public JSONObject getSubtitleTrack() {
        return trackManager.getSelectedTextTrack();
    }

    @Override
    public void setSubtitleTrack(String what, int index) {
        trackManager.selectTextTrack(index);
    }

    @Override
    public void setSubtitleColor(String what) {
        // Does nothing before the view exists. A color that does not parse is logged, and the
        // previous color stays.
        if (subtitleView == null) {
            return;
        }
        try {
            int color = Color.parseColor(what);
            // Stored only once it parses, so onResume can parse it again through applyCaptionColor.
            captionColor = what;
            applyCaptionStyle(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSubtitleColor() {
        return captionColor;
    }

    @Override
    public boolean isSubtitleDisabled() {
        return trackManager.isTextDisabled();
    }

    @Override
    public void setSubtitleActive(boolean subtitlesSelected) {
        trackManager.setTextEnabled(subtitlesSelected);
    }

    @Override
    public void onCues(List<Cue> cues) {
        subtitleView.setCues(cues);
    }

    private void applyCaptionColor() {
        // captionColor holds only values that parsed in setSubtitleColor, or the white default, so
        // this parse succeeds.
        applyCaptionStyle(Color.parseColor(captionColor));
    }

    private void applyCaptionStyle(int color) {
        CaptionStyleCompat captionStyle;
        float fontScale;
        // On API 19 and later, the style and font scale come from the system caption settings
        // through MediaUtils. Older versions use the library default at scale 1.
        if (Util.SDK_INT >= 19) {
            captionStyle = MediaUtils.getCaptionStyle(getActivity());
            fontScale = MediaUtils.getCaptionFontScale(getActivity());
        } else {
            captionStyle = CaptionStyleCompat.DEFAULT;
            fontScale = 1.0f;
        }
        // A nonzero color replaces the style with that text color on a transparent background and
        // window, with a black drop shadow, and turns off styles embedded in the stream. A color
        // of 0, which parseColor gives for fully transparent black, keeps the system style.
        if (color != 0) {
            captionStyle = new CaptionStyleCompat(color,
                    Color.TRANSPARENT, Color.TRANSPARENT,
                    CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW, Color.BLACK, null);
            subtitleView.setApplyEmbeddedStyles(false);
        }
        subtitleView.setStyle(captionStyle);
        // Text height is a fraction of the view height, scaled by the user's font scale; a scale
        // of 1.5 gives about 0.08.
        subtitleView.setFractionalTextSize(0.0533f * fontScale);
    }

    @Override
    public JSONArray getAudioTracks() {
        return trackManager.getAudioTracks();
    }

    @Override
    public JSONObject getAudioTrack() {
        return trackManager.getSelectedAudioTrack();
    }

    @Override
    public void setAudioTrack(String what, int index) {
        trackManager.selectAudioTrack(index);
    }

    // Returns the bitrate of the current video format
    @Override
    public int getCurrentBitrate() {
        int bitrate = 0;
        if (player != null) {
            // Returns 0 without a player or video format. Otherwise the format's own value is
            // passed through, which the library sets to Format.NO_VALUE when it is unknown.
            Format videoFormat = player.getVideoFormat();
            if (videoFormat != null) {
                bitrate = videoFormat.bitrate;
            }
        }
        return bitrate;
    }

    @Override
    public int isUHD() {
        Point size = MediaUtils.getScreenSize(getActivity());
        // Both dimensions must reach 3840x2160; a 1920x1080 screen gives 0.
        return size.x >= 3840 && size.y >= 2160 ? 1 : 0;
    }

    @Override
    public int isHDR() {
        PackageManager pm = getActivity().getApplicationContext().getPackageManager();
        // HDR is reported from this single system feature flag only.
        boolean hasHDR10 = pm.hasSystemFeature("com.sony.dtv.hardware.hdr.a");
        return hasHDR10 ? 1 : 0;
    }

    private void dispatchEvent(String eventName, String eventData) {
        // Calls every registered listener synchronously on the calling thread, in the order they
        // were added.
        for (PropertyListener l : listeners) {
            l.onPropertyChanged(eventName, eventData);
        }
    }

    private void notifyStateChange(String state) {
        dispatchEvent("ExoPlayerStateChange", state);
    }

    private void notifyError(String state) {
        dispatchEvent("ExoPlayerError", state);
    }

    private void notifyAudioTrackUpdated(String track) {
        dispatchEvent("ExoPlayerAudioTrackInformationUpdated", track);
    }

    private void notifyTextTrackUpdated(String track) {
        dispatchEvent("ExoPlayerTextTrackInformationUpdated", track);
    }

    private void notifyResolutionChanged(int width, int height) {
        dispatchEvent("ExoPlayerResolutionChanged", width + "x" + height);
    }

    // Internal classes
    private class PlaybackListener extends Player.DefaultEventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            onPlaybackStateChanged(playWhenReady, playbackState);
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // Reports the message of the error's cause rather than that of the wrapping exception.
            notifyError(e.getCause().getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("VideoFragment", "surfaceCreated");

        // The player may not exist yet; in that case preparePlayer attaches the surface itself.
        if (player != null) {
            player.setVideoSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoFragment", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("VideoFragment", "surfaceDestroyed");
        // Detaches the surface so the player stops rendering to a surface that is going away.
        if (player != null) {
            player.clearVideoSurface();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // A size report means frames are arriving, so the shutter is lifted. For example, 1280x720
        // gives an aspect ratio of about 1.78, which the layout uses on the next ready state or
        // setViewportRect call.
        shutter.setVisibility(View.GONE);

        videoWidth = width;
        videoHeight = height;
        aspectRatio = (float) videoWidth / (float) videoHeight;
        notifyResolutionChanged(videoWidth, videoHeight);

        Log.d("VideoFragment_VIDEO", "video size: " + videoWidth + "x" + videoHeight + "\n" + "aspect ratio:" + aspectRatio);
    }

    @Override
    public void onRenderedFirstFrame() {

    }

}
