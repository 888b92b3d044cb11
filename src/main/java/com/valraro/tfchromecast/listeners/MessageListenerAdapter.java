package com.valraro.tfchromecast.listeners;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Status;

/**
 * No-op MessageListener, so a subclass overrides only what it needs.
 */
public class MessageListenerAdapter implements MessageListener {

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {}

    @Override
    public void onMessageSend(String message) {}

    @Override
    public void onMessageSendError(String message, Status status) {}
}
