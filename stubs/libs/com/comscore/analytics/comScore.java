/*
 * Stand-in for comScore's analytics (the measurement service is not rebuilt): keeps its settings
 * and records the view and hidden events it is sent.
 */
package com.comscore.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class comScore {
    public static String pixelUrl;
    public static String appName;
    public static final List<HashMap<String, String>> views = new ArrayList<>();
    public static final List<HashMap<String, String>> hidden = new ArrayList<>();

    public static void setAppContext(Context context) {
    }

    public static void setPixelURL(String url) {
        pixelUrl = url;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static void view(HashMap<String, String> labels) {
        views.add(new HashMap<>(labels));
    }

    public static void hidden(HashMap<String, String> labels) {
        hidden.add(new HashMap<>(labels));
    }

    private static String visitorId;

    public static synchronized String getVisitorID() {
        if (visitorId == null) {
            visitorId = java.util.UUID.randomUUID().toString().replace("-", "");
        }
        return visitorId;
    }
}
