/*
 * Stand-in for ExoPlayer 2's Format (ExoPlayer is not served): the description of one track of a
 * stream, with only the fields the project reads (and the sample type the stand-in maps by).
 */
package com.google.android.exoplayer2;

public final class Format {
    public static final int NO_VALUE = -1;

    public final String id;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final int bitrate;
    public final int width;
    public final int height;
    public final int channelCount;
    public final int sampleRate;
    public final int selectionFlags;
    public final String language;

    public Format(String id, String containerMimeType, String sampleMimeType, int bitrate, int width,
                  int height, int channelCount, int sampleRate, int selectionFlags, String language) {
        this.id = id;
        this.containerMimeType = containerMimeType;
        this.sampleMimeType = sampleMimeType;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.selectionFlags = selectionFlags;
        this.language = language;
    }
}
