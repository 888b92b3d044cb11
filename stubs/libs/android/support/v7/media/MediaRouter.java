/*
 * Stand-in for the support library's mediarouter (not served): the media router of a device.
 * This host has no cast receivers on its network, so no route is ever available.
 */
package android.support.v7.media;

import android.content.Context;

public final class MediaRouter {

    private static MediaRouter instance;

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public boolean isRouteAvailable(MediaRouteSelector selector, int flags) {
        return false;
    }
}
