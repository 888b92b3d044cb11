/*
 * Describes a player event type with its cancel and user-trigger flags.
 */
package com.elletec.networklayer.pojo.rtl;

public class VideoPlayerObject {

    public String Type;
    public boolean CanBeCancelled;
    public boolean Cancelled;
    public boolean TriggeredByUser;
}
