/*
 * Gets the current cast session of a CastContext, checks whether it is connected and ends it. Each
 * method accepts a null context and then answers "no session" instead of throwing.
 */
package com.valraro.tfchromecast.utils;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

/**
 * The current cast session of a cast context.
 */
public final class CastSessionUtils {

    private CastSessionUtils() {
    }

    public static CastSession getCastSession(CastContext castContext) {
        // The session comes from the context's session manager. It is null when the context is
        // null or when no session is current.
        return castContext == null ? null : castContext.getSessionManager().getCurrentCastSession();
    }

    public static boolean isConnected(CastContext castContext) {
        CastSession session = getCastSession(castContext);
        // This is false both when there is no session and when a session exists but is not yet or
        // no longer connected.
        return session != null && session.isConnected();
    }

    public static void endCurrentSession(CastContext castContext) {
        if (castContext != null) {
            // Passing true asks the Cast SDK to stop casting on the receiver as well as ending the
            // local session.
            castContext.getSessionManager().endCurrentSession(true);
        }
    }
}
