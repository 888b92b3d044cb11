/*
 * Switches an Activity's decor view between fullscreen immersive mode and normal mode by setting
 * its system UI visibility flags.
 */
package com.valraro.tfplayer.common;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the system bars around a fullscreen player.
 */
public final class SystemUiUtils {

    /**
     * These flags lay the content out behind the bars and hide both the status and navigation
     * bars. The sticky flag lets a swipe show the bars briefly, after which they hide again.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private SystemUiUtils() {
    }

    public static void enterImmersiveMode(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE);
    }

    public static void exitImmersiveMode(Activity activity) {
        // Only LAYOUT_STABLE is kept, so the hide flags are cleared and both bars return.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
