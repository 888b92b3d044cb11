/*
 * Stand-in for ExoPlayer 2's FrameworkMediaCrypto (ExoPlayer is not served).
 */
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {
    private FrameworkMediaCrypto() {
    }
}
