/*
 * Stand-in for ExoPlayer 2's SsChunkSource (ExoPlayer is not served).
 */
package com.google.android.exoplayer2.source.smoothstreaming;

public interface SsChunkSource {
    interface Factory {
    }
}
