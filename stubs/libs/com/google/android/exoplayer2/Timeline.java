/*
 * Stand-in for ExoPlayer 2's Timeline (ExoPlayer is not served): what a loaded stream declares,
 * its duration and its track groups.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;

public final class Timeline {
    public final long durationMs;
    public final TrackGroupArray trackGroups;

    public Timeline(long durationMs, TrackGroupArray trackGroups) {
        this.durationMs = durationMs;
        this.trackGroups = trackGroups;
    }
}
