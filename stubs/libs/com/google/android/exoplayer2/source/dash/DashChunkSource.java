/*
 * Stand-in for ExoPlayer 2's DashChunkSource (ExoPlayer is not served).
 */
package com.google.android.exoplayer2.source.dash;

public interface DashChunkSource {
    interface Factory {
    }
}
