/*
 * Stand-in for Google Cast (play-services-cast-framework, not served). The cast device is not
 * rebuilt: sessions are started by the host (or a test) through SessionManager.startSession, and
 * the receiver keeps what it was told to load.
 */
package com.google.android.gms.cast.framework;

public interface SessionManagerListener<T extends Session> {
    void onSessionStarting(T session);

    void onSessionStarted(T session, String sessionId);

    void onSessionStartFailed(T session, int error);

    void onSessionEnding(T session);

    void onSessionEnded(T session, int error);

    void onSessionResuming(T session, String sessionId);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionResumeFailed(T session, int error);

    void onSessionSuspended(T session, int reason);
}
