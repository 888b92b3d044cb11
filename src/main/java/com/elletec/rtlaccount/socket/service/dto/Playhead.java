/*
 * Records a playback position, duration and a last value, optionally tied to a uuid.
 */
package com.elletec.rtlaccount.socket.service.dto;

public class Playhead {

    private String uuid;
    private double position;
    private long duration;
    private long last;

    /**
     * Leaves the numbers at zero and uuid null.
     */
    public Playhead() {
    }

    /**
     * The float position widens to double, and uuid stays null.
     */
    public Playhead(float position, long duration, long last) {
        this(position, duration, last, null);
    }

    public Playhead(double position, long duration, long last, String uuid) {
        this.position = position;
        this.duration = duration;
        this.last = last;
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public double getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public long getLast() {
        return last;
    }
}
