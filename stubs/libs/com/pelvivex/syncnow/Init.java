/*
 * Stand-in for the SyncNow audio-watermark SDK (not served): loads the SDK's native detector
 * library when the device has it. Here it never has it, so nothing is loaded.
 */
package com.pelvivex.syncnow;

public class Init {

    private static boolean loaded;

    public Init() {
        try {
            System.loadLibrary("syncnow");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
        }
    }

    static boolean isLoaded() {
        new Init();
        return loaded;
    }
}
