package com.elletec.networklayer;

import android.content.Context;

/**
 * Where the content server is: the host's setting (system property "content.server.url"), else
 * the resource "content_server_url".
 */
public class NetworkSettings {

    public static final String SERVER_URL_PROPERTY = "content.server.url";

    private final Context context;

    public NetworkSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getBaseUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY, context.getString(R.string.content_server_url));
        return url.endsWith("/") ? url : url + "/";
    }
}
