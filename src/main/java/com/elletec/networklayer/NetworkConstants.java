package com.elletec.networklayer;

public final class NetworkConstants {

    /** Widevine licence server used with a JW token (the stand-in's default address). */
    public static final String LICENSE_URL = "http://127.0.0.1:8089/license";

    private NetworkConstants() {
    }
}
