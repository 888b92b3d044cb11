/*
 * Plays a StreamContent with a SimpleExoPlayer drawn on this view's SurfaceView. ExoPlayer state
 * changes are translated in onStateChanged into PlayerListener calls and StreamSense events. A
 * main-thread runnable reports progress every 500 ms. start builds a new player each time after
 * releasing the old one. release, stop and the activity pause and resume hooks control the
 * progress loop. onCastingStarted and prepare decide when listeners get onSwitchToChromecast.
 */
package nl.elletec.dashvideoplayer.player.local;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.comscore.streaming.StreamSenseEventType;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.video.VideoListener;
import com.quaradex.media.source.MediaSourceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.elletec.dashvideoplayer.analytics.StreamSenseAnalytics;
import nl.elletec.dashvideoplayer.player.AdAwarePlayer;
import nl.elletec.dashvideoplayer.player.StreamContent;

/**
 * The on-device player: plays the item's stream with ExoPlayer on a surface in this view, reports
 * state, progress and size to its listeners and its play state to StreamSense. Ad breaks come
 * from the VMAP of the ad server, which this app has none of here, so an item plays without ads;
 * the ad position and played ad times are kept for the controller. When casting has started, the
 * player hands over to the cast device once its ads are done.
 */
public class LocalExoPlayer extends FrameLayout implements AdAwarePlayer {

    /**
     * Progress ticks are 500 ms apart, about two onProgress calls per second while playing.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final AdConfig adConfig;
    private final StreamSenseAnalytics analytics;
    /**
     * A copy-on-write list lets a listener add or remove listeners while a callback loop is
     * running, without a ConcurrentModificationException.
     */
    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private SimpleExoPlayer player;
    private StreamContent content;
    private boolean playOnChromecast;
    private boolean castingStarted;
    private boolean prepared;
    /**
     * This holds the previous ExoPlayer state. onStateChanged compares against it to tell a pause
     * while READY from a first READY, and to report ENDED once.
     */
    private int lastState = Player.STATE_IDLE;
    private Point videoSize;
    private long imaPosition;
    private long imaTime;
    private List<Long> imaPlayedTimes = new ArrayList<>();

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // Progress is reported only while isPlaying. The runnable still re-posts itself every
            // tick until release or onActivityPause removes it.
            if (player != null && isPlaying()) {
                for (PlayerListener listener : listeners) {
                    listener.onProgress(getPosition(), getDuration());
                }
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public LocalExoPlayer(Context context, AdConfig adConfig, String deviceId, String adConfigString,
                          StreamSenseAnalytics analytics, boolean autoPlay) {
        super(context);
        this.adConfig = adConfig;
        this.analytics = analytics;
        this.playOnChromecast = adConfig.playOnChromecast;
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Covers both orders: if the surface appears after start, it is attached here, and a
        // destroyed surface is detached so the player does not render to a dead one.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) player.setVideoSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) player.clearVideoSurface();
            }
        });
    }

    @Override
    public void start(StreamContent streamContent, long positionMs) {
        // The content is stored before release. Listeners receiving onReleased from the old player
        // will already see the new item.
        content = streamContent;
        release();
        player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(getContext(), DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF),
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())), null);
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                onStateChanged(playWhenReady, playbackState);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Every listener receives the same error object, built with code 2000 and wrapping
                // the ExoPlayer exception.
                Error reason = new Error(2000, error);
                for (PlayerListener listener : listeners) {
                    listener.onError(reason);
                }
            }
        });
        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float ratio) {
                videoSize = new Point(width, height);
                for (PlayerListener listener : listeners) {
                    listener.onVideoSizeChanged(videoSize);
                }
            }

            @Override
            public void onRenderedFirstFrame() {
            }
        });
        // This attaches a surface that already exists. Otherwise surfaceCreated attaches it later.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            player.setVideoSurface(surfaceView.getHolder().getSurface());
        }
        // The seek is issued before prepare, so playback begins at positionMs. For example, 30000
        // starts 30 s in.
        player.seekTo(positionMs);
        // The item starts paused only when both playOnChromecast and remoteConnected are true. Any
        // other combination plays as soon as it is ready.
        player.setPlayWhenReady(!playOnChromecast || !adConfig.remoteConnected);
        player.prepare(MediaSourceFactory.createMediaSource(Uri.parse(streamContent.streamUrl),
                MediaSourceFactory.createHttpDataSourceFactory(adConfig.appInfo, null), adConfig.appInfo), false, true);
        // Removing first keeps a repeated start from running two progress loops at once.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    private void onStateChanged(boolean playWhenReady, int state) {
        if (state == Player.STATE_BUFFERING) {
            for (PlayerListener listener : listeners) {
                if (listener instanceof AdAwarePlayer.Listener) ((AdAwarePlayer.Listener) listener).onLoading();
            }
        } else if (state == Player.STATE_READY && playWhenReady) {
            analytics.notifyEvent(StreamSenseEventType.PLAY);
            for (PlayerListener listener : listeners) {
                // The first READY with playWhenReady sends onPrepared, and later ones send
                // onStarted. prepared is set only after the loop, so every listener receives the
                // same call.
                if (prepared) listener.onStarted(); else listener.onPrepared();
            }
            prepared = true;
        } else if (state == Player.STATE_READY && lastState == Player.STATE_READY) {
            analytics.notifyEvent(StreamSenseEventType.PAUSE);
            for (PlayerListener listener : listeners) {
                listener.onPaused();
            }
        } else if (state == Player.STATE_ENDED && lastState != Player.STATE_ENDED) {
            analytics.notifyEvent(StreamSenseEventType.END);
            for (PlayerListener listener : listeners) {
                listener.onProgress(getDuration(), getDuration());
                listener.onCompleted();
            }
        }
        // This runs on every READY, playing or paused. switchToChromecast clears castingStarted,
        // so the handover fires only once per onCastingStarted.
        if (state == Player.STATE_READY && playOnChromecast && castingStarted) {
            switchToChromecast();
        }
        lastState = state;
    }

    private void switchToChromecast() {
        castingStarted = false;
        for (PlayerListener listener : listeners) {
            if (listener instanceof AdAwarePlayer.Listener) ((AdAwarePlayer.Listener) listener).onSwitchToChromecast();
        }
    }

    /** Casting has started: the ads (none here) play on the device, then playback moves to the cast device. */
    public void onCastingStarted() {
        castingStarted = true;
        playOnChromecast = true;
    }

    public void setPlayOnChromecast(boolean playOnChromecast) {
        this.playOnChromecast = playOnChromecast;
    }

    @Override
    public void prepare() {
        // When the player was already prepared before casting began, no further READY change may
        // come, so the switch happens here directly.
        if (castingStarted && prepared) {
            switchToChromecast();
        }
    }

    @Override
    public void play() {
        if (player != null) player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    @Override
    public void seekTo(long position) {
        if (player != null) player.seekTo(position);
    }

    public void stop() {
        // Listeners get onReleased first, if a player existed, and then onStopped. onStopped is
        // sent even when there was no player.
        release();
        for (PlayerListener listener : listeners) {
            listener.onStopped();
        }
    }

    @Override
    public void release() {
        // The progress loop is stopped even when there is no player.
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
            // These resets let the next start report onPrepared again and judge pauses from a
            // fresh IDLE state.
            prepared = false;
            lastState = Player.STATE_IDLE;
            for (PlayerListener listener : listeners) {
                listener.onReleased();
            }
        }
    }

    public void onActivityResume() {
        handler.removeCallbacks(progress);
        // Restarts the progress loop. The removal first keeps two loops from running at once.
        handler.post(progress);
    }

    public void onActivityPause() {
        handler.removeCallbacks(progress);
    }

    public void resize(Point size) {
        videoSize = size;
        // The size is used by getSize only while the player reports no video format.
        requestLayout();
    }

    @Override
    public boolean isPlaying() {
        // Playing means both playWhenReady and READY. A buffering or paused player is not playing.
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public long getPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // ExoPlayer's unknown duration, TIME_UNSET, becomes 0, as does having no player.
        return player == null || player.getDuration() == C.TIME_UNSET ? 0 : player.getDuration();
    }

    @Override
    public Point getSize() {
        Format format = player == null ? null : player.getVideoFormat();
        // The current video format takes precedence. Otherwise this returns the last size from the
        // size callback or resize, which may be null.
        return format != null ? new Point(format.width, format.height) : videoSize;
    }

    @Override
    public void addListener(PlayerListener listener) {
        // The same listener is never added twice, so it never receives duplicate callbacks.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    public void setImaPosition(long imaPosition) {
        this.imaPosition = imaPosition;
    }

    public long getImaPosition() {
        return imaPosition;
    }

    public void setImaPlayedTimes(List<Long> playedTimes) {
        // The given list is copied, so later changes by the caller do not reach this player. The
        // getter returns this internal copy.
        imaPlayedTimes = new ArrayList<>(playedTimes);
    }

    public List<Long> getImaPlayedTimes() {
        return imaPlayedTimes;
    }

    public void setImaTime(long imaTime) {
        this.imaTime = imaTime;
    }
}
