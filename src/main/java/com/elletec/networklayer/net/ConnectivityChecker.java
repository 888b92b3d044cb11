package com.elletec.networklayer.net;

/**
 * Watches the connection for a screen. The screen that holds one only ever stops it; nothing in
 * the app starts a watch, so there is nothing to stop.
 */
public class ConnectivityChecker {

    public void stop() {
    }
}
