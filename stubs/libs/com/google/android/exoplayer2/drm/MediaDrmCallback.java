/*
 * Stand-in for ExoPlayer 2's MediaDrmCallback (ExoPlayer is not served).
 */
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public interface MediaDrmCallback {
    byte[] executeKeyRequest(UUID uuid, byte[] request) throws Exception;
}
