package com.valraro.tfchromecast.listeners;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Status;

/**
 * Messages on the custom cast channel: received from the receiver, sent, or failed to send.
 */
public interface MessageListener {

    void onMessageReceived(CastDevice castDevice, String namespace, String message);

    void onMessageSend(String message);

    void onMessageSendError(String message, Status status);
}
