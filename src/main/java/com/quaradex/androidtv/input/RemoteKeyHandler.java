/*
 * Forwards remote and gamepad input into a WebView as synthetic JavaScript keydown events with
 * browser key codes. Key presses arrive through onKeyEvent and each press-down is sent at once.
 * Motion events arrive through onMotionEvent, which asks MotionDirectionResolver for a direction
 * and sends it throttled, so at most one arrow key per 200 ms gets through. The inCooldown flag is
 * set on the caller's thread and cleared on a Timer's background thread.
 */
package com.quaradex.androidtv.input;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.Timer;
import java.util.TimerTask;

public class RemoteKeyHandler {
    private WebView webView;
    private boolean inCooldown = false;
    private MotionDirectionResolver motionResolver = new MotionDirectionResolver();

    public RemoteKeyHandler(WebView view) {
        this.webView = view;
    }

    private void sendKeyEvent(int keyCode) {
        // The script builds a keydown event, sets both keyCode and which, and dispatches it on
        // document.body; loading a javascript: URL runs it in the current page.
        String js = "javascript: " +
                "var event=document.createEvent(\"Events\"); " +
                "event.initEvent(\"keydown\",true,true); " +
                "event.keyCode='" + keyCode + "'; " +
                "event.which='" + keyCode + "'; " +
                "document.body.dispatchEvent(event);";

        Log.i("KeyCode", js);
        webView.loadUrl(js);
    }

    private void sendKeyThrottled(int keyCode) {
        // A key that arrives during the cooldown is dropped, not queued. Each accepted key starts
        // a new Timer to end the cooldown.
        if (!inCooldown) {
            inCooldown = true;
            sendKeyEvent(keyCode);
            // Ignore further motion events for 200 ms
            // to prevent a huge spam onto the webview.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    inCooldown = false;
                }
            }, 200);
        }
    }

    public boolean onKeyEvent(KeyEvent event) {
        // Only press-down actions are handled, so key-up and repeat-free actions return false.
        // These presses are not throttled.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        int keyCode = event.getKeyCode();
        Integer mapped = mapKeyCode(keyCode);
        if (mapped != null) {
            sendKeyEvent(mapped);
            // Returning true only for mapped keys leaves every other key to the next handler.
            return true;
        }
        return false;
    }
    
    private Integer mapKeyCode(int keyCode) {
        // Maps to browser keyCode values: arrows 37 to 40, A to 13 (Enter) and B to 8 (Backspace).
        // Any other key gives null.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 40;
            case KeyEvent.KEYCODE_DPAD_UP:
                return 38;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 37;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 39;
            case KeyEvent.KEYCODE_BUTTON_A:
                return 13;
            case KeyEvent.KEYCODE_BUTTON_B:
                return 8;
        }
        return null;
    }

    public boolean onMotionEvent(MotionEvent event) {
        // Only move actions outside a cooldown are looked at; the cooldown check here skips the
        // resolver work as well.
        if (event.getAction() != MotionEvent.ACTION_MOVE || inCooldown) {
            return false;
        }

        if (MotionDirectionResolver.isDpadSource(event)) {
            return dispatchDirection(motionResolver.hatDirection(event));
        }

        if (MotionDirectionResolver.isJoystickSource(event)) {
            return dispatchDirection(motionResolver.getStickDirection(event));
        }

        return false;
    }

    private boolean dispatchDirection(int direction) {
        // The cases follow the resolver's codes: 0 up, 1 left, 2 right, 3 down. Any other code,
        // including -1, returns false.
        switch (direction) {
            case 0:
                sendKeyThrottled(38); // UP
                return true;
            case 1:
                sendKeyThrottled(37); // LEFT
                return true;
            case 2:
                sendKeyThrottled(39); // RIGHT
                return true;
            case 3:
                sendKeyThrottled(40); // DOWN
                return true;
            default:
                return false;
        }
    }
}
