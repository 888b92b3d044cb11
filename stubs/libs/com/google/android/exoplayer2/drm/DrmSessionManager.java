/*
 * Stand-in for ExoPlayer 2's DrmSessionManager (ExoPlayer is not served).
 */
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {
    /** Opens a session and obtains its licence; throws when that fails. */
    void acquireSession() throws Exception;
}
