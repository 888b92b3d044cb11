/*
 * Stand-in for ExoPlayer 2's AnalyticsListener (ExoPlayer is not served): the stand-in player
 * reports no analytics events.
 */
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
}
