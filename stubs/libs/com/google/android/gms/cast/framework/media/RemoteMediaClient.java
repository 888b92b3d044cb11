/*
 * Stand-in for Google Cast (play-services-cast-framework, not served): the receiver's media
 * client. The receiver is not rebuilt: it keeps the media it was told to load, its play state and
 * position, and reports each change to its listeners.
 */
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.ResultTransform;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.TransformedResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the loaded media, play state and position in memory and answers every request with an
 * already-completed result, so callbacks run inside setResultCallback; play and pause before any
 * load fail and change nothing.
 */
public class RemoteMediaClient {

    private final List<Listener> listeners = new ArrayList<>();
    private final List<ProgressListener> progressListeners = new ArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long position;

    public PendingResult<MediaChannelResult> load(MediaInfo info, boolean autoplay, long playPosition, JSONObject customData) {
        mediaInfo = info;
        position = playPosition;
        return update(autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED);
    }

    public PendingResult<MediaChannelResult> play() {
        return update(MediaStatus.PLAYER_STATE_PLAYING);
    }

    public PendingResult<MediaChannelResult> pause() {
        return update(MediaStatus.PLAYER_STATE_PAUSED);
    }

    public PendingResult<MediaChannelResult> seek(long seekPosition) {
        position = seekPosition;
        reportProgress();
        return new Done();
    }

    private void reportProgress() {
        for (ProgressListener l : new ArrayList<>(progressListeners)) {
            l.onProgressUpdated(position, getStreamDuration());
        }
    }

    private PendingResult<MediaChannelResult> update(int state) {
        if (mediaInfo == null) {
            return new Done(new Status(2100));
        }
        playerState = state;
        for (Listener l : new ArrayList<>(listeners)) {
            l.onStatusUpdated();
        }
        reportProgress();
        return new Done();
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public boolean hasMediaSession() {
        return mediaInfo != null;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getIdleReason() {
        return idleReason;
    }

    public boolean isPlaying() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    /**
     * Unlike the Cast library, where this estimate advances during playback, the position here
     * changes only on load and seek.
     */
    public long getApproximateStreamPosition() {
        return position;
    }

    public long getStreamDuration() {
        return mediaInfo == null ? -1 : mediaInfo.getStreamDuration();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * periodMs is ignored here; the Cast library calls progress listeners on that period, while
     * this stub calls them only on load, play, pause and seek.
     */
    public boolean addProgressListener(ProgressListener listener, long periodMs) {
        return progressListeners.add(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    public interface MediaChannelResult extends Result {
    }

    /** A request the receiver has answered at once. */
    private static class Done extends PendingResult<MediaChannelResult> implements MediaChannelResult {
        private final Status status;

        Done() {
            this(Status.RESULT_SUCCESS);
        }

        Done(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public MediaChannelResult await() {
            return this;
        }

        @Override
        public MediaChannelResult await(long time, TimeUnit unit) {
            return this;
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void setResultCallback(ResultCallback<? super MediaChannelResult> callback) {
            callback.onResult(this);
        }

        @Override
        public void setResultCallback(ResultCallback<? super MediaChannelResult> callback, long time, TimeUnit unit) {
            callback.onResult(this);
        }

        @Override
        public <S extends Result> TransformedResult<S> then(ResultTransform<? super MediaChannelResult, ? extends S> transform) {
            if (status.isSuccess()) {
                transform.onSuccess(this);
            } else {
                transform.onFailure(status);
            }
            // Returns null here, unlike the Cast library, which returns a TransformedResult.
            return null;
        }
    }
}
