package com.valraro.tfchromecast.utils;

import android.app.Activity;

import com.google.android.gms.cast.framework.CastContext;

/**
 * Whether the cast framework (Google Play services) can be used on this device: its shared cast
 * context can be had.
 */
public final class PlayServicesUtils {

    private PlayServicesUtils() {
    }

    public static boolean checkAvailability(Activity activity, boolean showDialog, boolean finishOnCancel) {
        try {
            return CastContext.getSharedInstance(activity.getApplicationContext()) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
