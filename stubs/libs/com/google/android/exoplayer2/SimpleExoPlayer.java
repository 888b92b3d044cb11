/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayer (ExoPlayer is not served; the engine is not rebuilt).
 * prepare() loads the source's manifest on a background thread (buffering), then the player is
 * ready with the manifest's duration and tracks; the position advances with the clock while it
 * plays and the player ends at the duration. No media is decoded or drawn. Events are delivered on
 * the thread that made the player.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.myLooper());
    private final int[] rendererTypes;
    private final TrackSelector trackSelector;
    private final DrmSessionManager<?> drmSessionManager;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private final List<TextOutput> textOutputs = new CopyOnWriteArrayList<>();
    private final List<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private final Runnable endCheck = this::checkEnded;

    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = C.TIME_UNSET;
    private long basePositionMs;
    private long baseTimeMs;
    private int generation;
    private Surface surface;

    SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector,
                    DrmSessionManager<?> drmSessionManager) {
        this.rendererTypes = renderersFactory.getRendererTypes();
        this.trackSelector = trackSelector;
        this.drmSessionManager = drmSessionManager;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    /**
     * Text outputs are kept but never given cues in this stub, while ExoPlayer passes them each
     * change of subtitle cues.
     */
    public void addTextOutput(TextOutput output) {
        textOutputs.add(output);
    }

    /**
     * Analytics listeners are kept but never called here, while ExoPlayer reports its playback
     * events to them.
     */
    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        final int loading = ++generation;
        if (resetPosition) {
            basePositionMs = 0;
        }
        if (resetState) {
            durationMs = C.TIME_UNSET;
        }
        setState(STATE_BUFFERING);
        new Thread(() -> {
            try {
                if (drmSessionManager != null) {
                    drmSessionManager.acquireSession();
                }
                Timeline timeline = mediaSource.load();
                handler.post(() -> onLoaded(loading, timeline));
            } catch (Exception e) {
                handler.post(() -> onFailed(loading, e));
            }
        }, "ExoPlayer:Loader").start();
    }

    private void onLoaded(int loading, Timeline timeline) {
        if (loading != generation) {
            return;
        }
        durationMs = timeline.durationMs;
        trackSelector.selectTracks(rendererTypes, timeline.trackGroups);
        baseTimeMs = SystemClock.elapsedRealtime();
        setState(STATE_READY);
        Format video = getVideoFormat();
        if (video != null && video.width > 0 && video.height > 0) {
            for (VideoListener l : videoListeners) {
                l.onVideoSizeChanged(video.width, video.height, 0, 1f);
            }
            if (surface != null) {
                for (VideoListener l : videoListeners) {
                    l.onRenderedFirstFrame();
                }
            }
        }
    }

    private void onFailed(int loading, Exception cause) {
        if (loading != generation) {
            return;
        }
        ExoPlaybackException error = new ExoPlaybackException(cause);
        for (EventListener l : listeners) {
            l.onPlayerError(error);
        }
        setState(STATE_IDLE);
    }

    /**
     * A surface set after the load never brings onRenderedFirstFrame in this stub, while ExoPlayer
     * reports the first frame drawn to a new surface.
     */
    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public void clearVideoSurface() {
        surface = null;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        basePositionMs = getCurrentPosition();
        baseTimeMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        long position = basePositionMs;
        if (state == STATE_READY && playWhenReady) {
            position += SystemClock.elapsedRealtime() - baseTimeMs;
        }
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    /**
     * A seek here is instant, with no buffering state and no discontinuity event, both of which
     * ExoPlayer reports on a seek.
     */
    public void seekTo(long positionMs) {
        basePositionMs = Math.max(0, durationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, durationMs));
        baseTimeMs = SystemClock.elapsedRealtime();
        if (state == STATE_ENDED && basePositionMs < durationMs) {
            setState(STATE_READY);
        } else {
            scheduleEndCheck();
        }
    }

    public Format getVideoFormat() {
        return state == STATE_IDLE ? null : trackSelector.getSelectedFormat(C.TRACK_TYPE_VIDEO);
    }

    public void release() {
        generation++;
        handler.removeCallbacks(endCheck);
        state = STATE_IDLE;
        listeners.clear();
        videoListeners.clear();
        textOutputs.clear();
        analyticsListeners.clear();
    }

    private void setState(int newState) {
        state = newState;
        notifyState();
    }

    private void notifyState() {
        scheduleEndCheck();
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        if (state == STATE_READY && playWhenReady && durationMs != C.TIME_UNSET) {
            handler.postDelayed(endCheck, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    private void checkEnded() {
        if (state == STATE_READY && getCurrentPosition() >= durationMs) {
            basePositionMs = durationMs;
            setState(STATE_ENDED);
        }
    }
}
