/*
 * Stand-in for ExoPlayer 2's Util (ExoPlayer is not served): the device facts the project reads.
 */
package com.google.android.exoplayer2.util;

import android.os.Build;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
    public static final String MODEL = Build.MODEL;

    private Util() {
    }
}
