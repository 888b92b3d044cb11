/*
 * Carries a playback position and a duration as a ping parameter object; the empty constructor
 * leaves both at zero.
 */
package com.elletec.rtlaccount.socket.service.dto;

public class PingParams {

    private float position;
    private int duration;

    public PingParams() {
    }

    public PingParams(float position, int duration) {
        this.position = position;
        this.duration = duration;
    }

    public float getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }
}
