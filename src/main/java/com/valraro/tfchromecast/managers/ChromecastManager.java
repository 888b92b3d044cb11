/*
 * A process-wide sender on the app's custom cast namespace. It reports each send attempt to the
 * registered listeners through onMessageSend or onMessageSendError.
 */
package com.valraro.tfchromecast.managers;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.api.Status;
import com.valraro.tfchromecast.errors.TFChromecastException;
import com.valraro.tfchromecast.listeners.MessageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's custom message channel to the receiver: sends messages on a session and hands what the
 * receiver sends to the registered listeners.
 */
public class ChromecastManager {

    public static final String NAMESPACE = "urn:x-cast:com.valraro.tfchromecast";

    private static ChromecastManager instance;
    /**
     * A copy-on-write list, so a listener may add or remove listeners from inside a callback
     * without breaking the loop.
     */
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized ChromecastManager getInstance() {
        if (instance == null) {
            instance = new ChromecastManager();
        }
        return instance;
    }

    public void addMessageListener(MessageListener listener) {
        // A listener added twice is kept once, so it is told of each message once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(CastSession session, String message) throws TFChromecastException {
        if (session == null || !session.isConnected()) {
            for (MessageListener listener : listeners) {
                listener.onMessageSendError(message, new Status(2000));
            }
            throw new TFChromecastException(1001, "No connected cast session");
        }
        // The pending result is not awaited, so onMessageSend means the message was handed to the
        // session, not that it was delivered.
        session.sendMessage(NAMESPACE, message);
        for (MessageListener listener : listeners) {
            listener.onMessageSend(message);
        }
    }
}
