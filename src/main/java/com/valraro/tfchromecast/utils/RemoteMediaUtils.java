/*
 * Reads the receiver's media state for a CastContext. Every getter first resolves the session's
 * RemoteMediaClient, then falls back to a fixed "no media" value when it is missing: null,
 * UNKNOWN, NONE, 0, -1 or false.
 */
package com.valraro.tfchromecast.utils;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Reads the receiver's media state through the current session; each getter answers for "no
 * media" when there is no session or nothing is loaded.
 */
public final class RemoteMediaUtils {

    private RemoteMediaUtils() {
    }

    public static RemoteMediaClient getRemoteMediaClient(CastContext castContext) {
        CastSession session = CastSessionUtils.getCastSession(castContext);
        // This is null when there is no context, no current session, or a session without a media
        // client.
        return session == null ? null : session.getRemoteMediaClient();
    }

    public static String getContentId(CastContext castContext) {
        RemoteMediaClient client = getRemoteMediaClient(castContext);
        // The content id is null when nothing is loaded, because no MediaInfo exists yet.
        return client == null || client.getMediaInfo() == null ? null : client.getMediaInfo().getContentId();
    }

    public static int getPlayerState(CastContext castContext) {
        RemoteMediaClient client = getRemoteMediaClient(castContext);
        return client == null ? MediaStatus.PLAYER_STATE_UNKNOWN : client.getPlayerState();
    }

    public static int getIdleReason(CastContext castContext) {
        RemoteMediaClient client = getRemoteMediaClient(castContext);
        return client == null ? MediaStatus.IDLE_REASON_NONE : client.getIdleReason();
    }

    public static long getPosition(CastContext castContext) {
        RemoteMediaClient client = getRemoteMediaClient(castContext);
        return client == null ? 0 : client.getApproximateStreamPosition();
    }

    public static long getDuration(CastContext castContext) {
        RemoteMediaClient client = getRemoteMediaClient(castContext);
        // The fallback is -1, not 0. This lets a caller tell "no client" apart from a known
        // zero-length stream.
        return client == null ? -1 : client.getStreamDuration();
    }

    public static boolean isPlaying(CastContext castContext) {
        RemoteMediaClient client = getRemoteMediaClient(castContext);
        // This is false whenever there is no client, so a missing session never reads as playing.
        return client != null && client.isPlaying();
    }
}
