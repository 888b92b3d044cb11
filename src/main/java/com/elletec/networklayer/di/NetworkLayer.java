package com.elletec.networklayer.di;

import android.content.Context;

import com.elletec.networklayer.NetworkSettings;
import com.elletec.networklayer.component.NetworkComponent;

/** Where every part of the app finds the one network component. */
public final class NetworkLayer {

    private static volatile NetworkComponent instance;

    private NetworkLayer() {
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Builds the component once; later calls keep the first one.
     *
     * @param apiKey the caller's licence token; the content server asks for none
     */
    public static synchronized void init(String apiKey, Context context, NetworkSettings settings) {
        if (instance == null) {
            instance = new NetworkComponent(context.getApplicationContext(), settings);
        }
    }

    /** Installs the component the application built at its start (the account core's extends this one). */
    public static synchronized void init(NetworkComponent component) {
        instance = component;
    }

    public static NetworkComponent getInstance() {
        if (instance == null) {
            throw new IllegalStateException("NetworkLayer.init has not run");
        }
        return instance;
    }
}
