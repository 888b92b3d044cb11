/*
 * Stand-in for Google Cast (play-services-cast-framework, not served). The cast device is not
 * rebuilt: sessions are started by the host (or a test) through SessionManager.startSession, and
 * the receiver keeps what it was told to load.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SessionManager {

    private final List<SessionManagerListener> listeners = new ArrayList<>();
    private CastSession current;

    public void addSessionManagerListener(SessionManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSessionManagerListener(SessionManagerListener listener) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return current;
    }

    public Session getCurrentSession() {
        return current;
    }

    /** What the route picker does when the user chooses a device: a session starts on it. */
    public CastSession startSession(String deviceName) {
        CastSession session = new CastSession(new CastDevice(deviceName));
        current = session;
        for (SessionManagerListener l : new ArrayList<>(listeners)) {
            l.onSessionStarting(session);
        }
        session.connected = true;
        for (SessionManagerListener l : new ArrayList<>(listeners)) {
            l.onSessionStarted(session, deviceName);
        }
        return session;
    }

    public void endCurrentSession(boolean stopCasting) {
        CastSession session = current;
        if (session == null) {
            return;
        }
        for (SessionManagerListener l : new ArrayList<>(listeners)) {
            l.onSessionEnding(session);
        }
        session.connected = false;
        current = null;
        for (SessionManagerListener l : new ArrayList<>(listeners)) {
            l.onSessionEnded(session, 0);
        }
    }
}
