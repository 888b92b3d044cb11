/*
 * Stand-in for ExoPlayer 2's AudioCapabilitiesReceiver (ExoPlayer is not served): listens to HDMI
 * audio plug broadcasts and tells the listener when the capabilities change.
 */
package com.google.android.exoplayer2.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public final class AudioCapabilitiesReceiver {
    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context context;
    private final Listener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AudioCapabilities newCapabilities = AudioCapabilities.fromIntent(intent);
            if (!newCapabilities.equals(capabilities)) {
                capabilities = newCapabilities;
                listener.onAudioCapabilitiesChanged(newCapabilities);
            }
        }
    };
    private AudioCapabilities capabilities;
    private boolean registered;

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Unlike ExoPlayer, which registers the receiver again on each call, a repeat call here only
     * returns the stored capabilities.
     */
    public AudioCapabilities register() {
        if (!registered) {
            registered = true;
            capabilities = AudioCapabilities.fromIntent(context.registerReceiver(receiver,
                    new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG)));
        }
        return capabilities;
    }

    public void unregister() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }
}
