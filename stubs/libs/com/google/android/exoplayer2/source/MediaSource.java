/*
 * Stand-in for ExoPlayer 2's MediaSource (ExoPlayer is not served).
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;

import java.io.IOException;

public interface MediaSource {
    /** Loads what the stream declares (its manifest); runs on the player's loading thread. */
    Timeline load() throws IOException;
}
