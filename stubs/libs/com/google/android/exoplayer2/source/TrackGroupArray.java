/*
 * Stand-in for ExoPlayer 2's TrackGroupArray (ExoPlayer is not served).
 */
package com.google.android.exoplayer2.source;

import java.util.Arrays;

public final class TrackGroupArray {
    public final int length;
    private final TrackGroup[] trackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        this.trackGroups = trackGroups;
        this.length = trackGroups.length;
    }

    public TrackGroup get(int index) {
        return trackGroups[index];
    }

    @Override
    public boolean equals(Object other) {
        // Stub TrackGroup lacks equals, so groups match by identity; ExoPlayer's compares formats.
        return other instanceof TrackGroupArray && Arrays.equals(trackGroups, ((TrackGroupArray) other).trackGroups);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(trackGroups);
    }
}
