/*
 * Stand-in for ExoPlayer 2's TrackSelector (ExoPlayer is not served).
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class TrackSelector {
    /** Called by the player when the source's tracks are known. */
    public abstract void selectTracks(int[] rendererTypes, TrackGroupArray trackGroups);

    /** The format played by the first enabled renderer of this type, or null. */
    public abstract Format getSelectedFormat(int trackType);
}
