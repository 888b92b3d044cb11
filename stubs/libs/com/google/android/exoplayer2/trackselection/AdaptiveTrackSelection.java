/*
 * Stand-in for ExoPlayer 2's AdaptiveTrackSelection (ExoPlayer is not served): the stand-in
 * player keeps the first track of a group unless one is chosen.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {
    public static final class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
