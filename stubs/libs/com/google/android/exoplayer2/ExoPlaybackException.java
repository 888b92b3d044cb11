/*
 * Stand-in for ExoPlayer 2's ExoPlaybackException (ExoPlayer is not served): a playback failure
 * whose cause is the error of the source or renderer.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
