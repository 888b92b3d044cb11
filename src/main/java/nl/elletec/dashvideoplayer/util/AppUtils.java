package nl.elletec.dashvideoplayer.util;

import android.content.Context;

/**
 * Device checks for the player and the layouts.
 */
public class AppUtils {

    /** A tablet: the smallest screen side is at least 600dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The wide (tablet) player and layouts are used on tablets. */
    public static boolean isDashPlaybackSupported(Context context) {
        return isTablet(context);
    }
}
