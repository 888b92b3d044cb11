/*
 * Stand-in for the Adobe Mobile SDK's Config (Adobe Analytics is not rebuilt): keeps the context
 * the SDK is set up with.
 */
package com.adobe.mobile;

import android.content.Context;

public final class Config {
    static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }
}
