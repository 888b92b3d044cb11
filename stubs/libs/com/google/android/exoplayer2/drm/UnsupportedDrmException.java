/*
 * Stand-in for ExoPlayer 2's UnsupportedDrmException (ExoPlayer is not served).
 */
package com.google.android.exoplayer2.drm;

public final class UnsupportedDrmException extends Exception {
    public static final int REASON_UNSUPPORTED_SCHEME = 1;

    public final int reason;

    public UnsupportedDrmException(int reason) {
        super("Unsupported DRM scheme (reason " + reason + ")");
        this.reason = reason;
    }
}
