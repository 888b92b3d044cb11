/*
 * Stand-in for ExoPlayer 2's TextOutput (ExoPlayer is not served).
 */
package com.google.android.exoplayer2.text;

import java.util.List;

public interface TextOutput {
    void onCues(List<Cue> cues);
}
