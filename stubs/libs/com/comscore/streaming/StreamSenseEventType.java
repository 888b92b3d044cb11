/*
 * Stand-in for comScore StreamSense (streaming measurement; the measurement service is not
 * rebuilt): keeps the playlist and clip labels and records the events it is told of.
 */
package com.comscore.streaming;

public enum StreamSenseEventType {
    BUFFER, PLAY, PAUSE, END
}
