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

    /** The app's package and version name, as "package/version". */
    public static String getAppInfo(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            version = "unknown";
        }
        return context.getPackageName() + "/" + version;
    }
}
