/*
 * Turns D-pad and joystick motion events into one of four direction codes: 0 up, 1 left, 2 right,
 * 3 down, or -1 for none. hatDirection looks only for exact ±1 values on the hat axes.
 * getStickDirection reads the stick axes with each device's flat zone removed and falls back to
 * the hat axes when a stick axis reads zero. The source checks let callers choose which of the two
 * to use.
 */
package com.quaradex.androidtv.input;

import android.view.InputDevice;
import android.view.MotionEvent;

public class MotionDirectionResolver {
    /**
     * Checks run in order, so horizontal wins: hat X at -1 with hat Y at 1 returns LEFT.
     */
    int hatDirection(MotionEvent event) {
        float xa = event.getAxisValue(MotionEvent.AXIS_HAT_X);
        float ya = event.getAxisValue(MotionEvent.AXIS_HAT_Y);

        if (Float.compare(xa, -1.0f) == 0) return 1; // LEFT
        if (Float.compare(xa, 1.0f) == 0) return 2;  // RIGHT
        if (Float.compare(ya, -1.0f) == 0) return 0; // UP
        if (Float.compare(ya, 1.0f) == 0) return 3;  // DOWN
        return -1;
    }

    /**
     * Compares the whole source value, so it matches only events whose source is exactly
     * SOURCE_DPAD.
     */
    static boolean isDpadSource(MotionEvent event) {
        return event.getSource() == InputDevice.SOURCE_DPAD;
    }

    static boolean isJoystickSource(MotionEvent event) {
        return event.getSource() == InputDevice.SOURCE_JOYSTICK;
    }

    private static float getAxisWithDeadzone(MotionEvent event, InputDevice device, int axis) {
        // Returns 0 when the device has no range for this axis or when the value lies within the
        // flat zone; with flat 0.1, a value of 0.05 becomes 0.
        InputDevice.MotionRange range = device.getMotionRange(axis, event.getSource());
        if (range != null) {
            final float flat = range.getFlat();
            final float value = event.getAxisValue(axis);
            // Ignore axis values that are within the 'flat' region of the
            // joystick axis center.
            // A joystick at rest does not always report an absolute position of
            // (0,0).
            if (Math.abs(value) > flat) {
                return value;
            }
        }
        return 0.0f;
    }

    int getStickDirection(MotionEvent event) {
        InputDevice device = event.getDevice();

        // Zero here means the stick is at rest or has no such axis, so the hat axis is tried
        // instead.
        float x = getAxisWithDeadzone(event, device, MotionEvent.AXIS_X);
        if (x == 0.0f) {
            x = getAxisWithDeadzone(event, device, MotionEvent.AXIS_HAT_X);
        }

        float y = getAxisWithDeadzone(event, device, MotionEvent.AXIS_Y);
        if (y == 0.0f) {
            y = getAxisWithDeadzone(event, device, MotionEvent.AXIS_HAT_Y);
        }

        // positive y: DOWN
        if (x > 0.5 && y >= -0.2 && y <= 0.2) {
            return 2; // RIGHT
        }

        if (x < -0.5 && y >= -0.2 && y <= 0.2) {
            return 1; // LEFT
        }

        if (x >= -0.2 && x <= 0.2 && y > 0.5) {
            return 3; // DOWN
        }

        if (x >= -0.2 && x <= 0.2 && y < -0.5) {
            return 0; // UP
        }
        return -1;
    }
}
