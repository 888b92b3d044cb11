package com.valraro.tfchromecast.listeners;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * No-op RemoteMediaClient listener, so a subclass overrides only what it needs.
 */
public class RemoteMediaClientListener implements RemoteMediaClient.Listener {

    @Override
    public void onStatusUpdated() {}

    @Override
    public void onMetadataUpdated() {}
}
