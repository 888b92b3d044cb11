/*
 * Receives media-button broadcasts, turns each key-down event into an integer button id and hands
 * it to every KeyListener in a static list that all receiver instances share. Callers register and
 * unregister listeners through the two static methods. Inside onReceive the receiver passes itself
 * to AndroidTV.addListener before the key switch and to AndroidTV.removeListener after it. It then
 * aborts the broadcast when the broadcast is ordered, so receivers ranked after it do not get the
 * event.
 */
package com.quaradex.androidtv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.quaradex.androidtv.player.KeyListener;
import com.quaradex.androidtv.player.Marker;
import com.quaradex.androidtv.plugin.AndroidTV;

import java.util.ArrayList;

public class MediaButtonIntentReceiver extends BroadcastReceiver implements Marker {
    /**
     * Static, so every instance of this receiver dispatches to the same list. A listener that adds
     * or removes listeners from inside onKey changes this list while dispatchButton iterates it,
     * which makes the for-each loop throw ConcurrentModificationException.
     */
    static ArrayList<KeyListener> listeners = new ArrayList<KeyListener>();

    public static void addListener(KeyListener listener) {
        // Duplicates are not checked, so a listener added twice is called twice for each button.
        MediaButtonIntentReceiver.listeners.add(listener);
    }

    public static void removeListener(KeyListener listener) {
        // ArrayList.remove drops only the first entry equal to the argument, so a listener added
        // twice stays registered once. Removing a listener that is not in the list does nothing.
        MediaButtonIntentReceiver.listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without a key event extra return at once, without dispatching and without
        // aborting the broadcast.
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

        if(event == null) {
            return;
        }

        Log.d("MediaButtonIntent", "onReceive");

        // Paired with the removeListener call after the switch, so the registration with AndroidTV
        // lasts only while this event is handled.
        AndroidTV.addListener(this);

        Log.d("MediaButtonIntent", "onReceive keycode: " + event.getKeyCode());
        // -1 remains only when no case matches, and it is never dispatched.
        int buttonId = -1;
        // Only the down event dispatches, so one press is one button; the up event maps to no key.
        // Media keys map to 1000–1008, coloured keys keep their own key code as id, and any other
        // key dispatches nothing.
        switch (event.getAction() == KeyEvent.ACTION_DOWN ? event.getKeyCode() : KeyEvent.KEYCODE_UNKNOWN){
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                Log.d("MediaButtonIntent", "BUTTON KEYCODE_MEDIA_PLAY_PAUSE");
                buttonId = 1000;
                this.dispatchButton(buttonId);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                Log.d("MediaButtonIntent", "BUTTON KEYCODE_MEDIA_PLAY");
                buttonId = 1001;
                this.dispatchButton(buttonId);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                Log.d("MediaButtonIntent", "BUTTON KEYCODE_MEDIA_PAUSE");
                buttonId = 1002;
                this.dispatchButton(buttonId);
                break;
            // For example, a down event for KEYCODE_MEDIA_STOP dispatches 1003, while the matching
            // up event is switched as KEYCODE_UNKNOWN and dispatches nothing.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                Log.d("MediaButtonIntent", "BUTTON KEYCODE_MEDIA_STOP");
                buttonId = 1003;
                this.dispatchButton(buttonId);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                Log.d("MediaButtonIntent", "BUTTON KEYCODE_MEDIA_NEXT");
                buttonId = 1004;
                this.dispatchButton(buttonId);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                Log.d("MediaButtonIntent", "BUTTON KEYCODE_MEDIA_PREVIOUS");
                buttonId = 1005;
                this.dispatchButton(buttonId);
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                Log.d("MediaButtonIntent", "BUTTON KEYCODE_MEDIA_REWIND");
                buttonId = 1006;
                this.dispatchButton(buttonId);
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                Log.d("MediaButtonIntent", "BUTTON KEYCODE_MEDIA_FAST_FORWARD");
                buttonId = 1007;
                this.dispatchButton(buttonId);
                break;
            // The captions key, logged as the CC button, maps to 1008.
            case KeyEvent.KEYCODE_CAPTIONS:
                Log.d("MediaButtonIntent", "BUTTON KEYCODE_CC");
                buttonId = 1008;
                this.dispatchButton(buttonId);
                break;
            case KeyEvent.KEYCODE_PROG_RED:
                Log.d("MediaButtonIntent", "BUTTON KEYCODE_PROG_RED");
                // Android's coloured-key codes are far below 1000, so these ids cannot collide
                // with the media ids.
                buttonId = KeyEvent.KEYCODE_PROG_RED;
                this.dispatchButton(buttonId);
                break;
            case KeyEvent.KEYCODE_PROG_GREEN:
                Log.d("MediaButtonIntent", "BUTTON KEYCODE_PROG_GREEN");
                buttonId = KeyEvent.KEYCODE_PROG_GREEN;
                this.dispatchButton(buttonId);
                break;
            case KeyEvent.KEYCODE_PROG_YELLOW:
                Log.d("MediaButtonIntent", "BUTTON KEYCODE_PROG_YELLOW");
                buttonId = KeyEvent.KEYCODE_PROG_YELLOW;
                this.dispatchButton(buttonId);
                break;
            case KeyEvent.KEYCODE_PROG_BLUE:
                Log.d("MediaButtonIntent", "BUTTON KEYCODE_PROG_BLUE");
                buttonId = KeyEvent.KEYCODE_PROG_BLUE;
                this.dispatchButton(buttonId);
                break;

        }

        AndroidTV.removeListener(this);

        // abortBroadcast is only valid on ordered broadcasts, so the check keeps it off normal
        // ones. The abort also happens for keys that dispatched nothing.
        if(this.isOrderedBroadcast()) {
            this.abortBroadcast();
        }
    }

    /**
     * Listeners run synchronously on the caller's thread, in the order they were added. With an
     * empty list the call has no effect.
     */
    public void dispatchButton(int buttonId) {
        for (KeyListener listener : listeners) {
            listener.onKey(buttonId);
        }
    }

}
