/*
 * Stand-in for the Adobe Mobile SDK's Config (Adobe Analytics is not rebuilt): keeps the context
 * the SDK is set up with and whether it collects lifecycle data for an activity.
 */
package com.adobe.mobile;

import android.content.Context;

public final class Config {
    static Context context;
    static android.app.Activity lifecycleActivity;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static void collectLifecycleData(android.app.Activity activity) {
        lifecycleActivity = activity;
    }

    public static void pauseCollectingLifecycleData() {
        lifecycleActivity = null;
    }
}
