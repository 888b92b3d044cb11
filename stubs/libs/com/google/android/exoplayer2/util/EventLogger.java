/*
 * Stand-in for ExoPlayer 2's EventLogger (ExoPlayer is not served): a debug analytics listener.
 */
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public class EventLogger implements AnalyticsListener {
    public EventLogger(MappingTrackSelector trackSelector) {
    }
}
