/*
 * Stand-in for ExoPlayer 2's PlaybackPreparer (ExoPlayer is not served).
 */
package com.google.android.exoplayer2;

public interface PlaybackPreparer {
    void preparePlayback();
}
