/*
 * Wraps the configuration request and reads the app's version name. It keeps no result, so each
 * subscription to fetchConfig sends a new request; ConfigManager does the caching.
 */
package com.elletec.networklayer.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.elletec.networklayer.api.XlApi;
import com.elletec.networklayer.pojo.rtl.Config;

import rx.Observable;

/** The app configuration on the server. */
public class ConfigRepository {

    private final XlApi api;
    private final Context context;

    public ConfigRepository(XlApi api, Context context) {
        this.api = api;
        this.context = context;
    }

    public Observable<Config> fetchConfig() {
        return api.getConfig();
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only when the package manager does not know the package name.
            return "unknown";
        }
    }
}
