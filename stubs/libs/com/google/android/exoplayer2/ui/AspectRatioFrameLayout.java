/*
 * Stand-in for ExoPlayer 2's AspectRatioFrameLayout (ExoPlayer is not served): a plain FrameLayout;
 * the project sizes its children itself.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AspectRatioFrameLayout extends FrameLayout {
    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
