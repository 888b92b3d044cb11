/*
 * Stand-in for ExoPlayer 2's Cue (ExoPlayer is not served): one piece of subtitle text.
 */
package com.google.android.exoplayer2.text;

public class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
