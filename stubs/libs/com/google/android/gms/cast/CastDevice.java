/*
 * Stand-in for Google Cast (play-services-cast-framework, not served). The cast device is not
 * rebuilt: sessions are started by the host (or a test) through SessionManager.startSession, and
 * the receiver keeps what it was told to load.
 */
package com.google.android.gms.cast;

public class CastDevice {

    private final String friendlyName;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
