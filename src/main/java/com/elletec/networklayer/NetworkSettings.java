package com.elletec.networklayer;

import android.content.Context;

/**
 * Where the content server is: the setting "content_server_url" in the shared preferences
 * "network_settings", else the resource of the same name.
 */
public class NetworkSettings {

    public static final String PREFERENCES = "network_settings";
    public static final String KEY_SERVER_URL = "content_server_url";

    private final Context context;

    public NetworkSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getBaseUrl() {
        String url = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_SERVER_URL, context.getString(R.string.content_server_url));
        return url.endsWith("/") ? url : url + "/";
    }

    public Context getContext() {
        return context;
    }
}
