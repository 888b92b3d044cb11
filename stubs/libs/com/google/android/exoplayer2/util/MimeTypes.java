/*
 * Stand-in for ExoPlayer 2's MimeTypes (ExoPlayer is not served): tells a MIME type's kind by its
 * top-level type.
 */
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.C;

public final class MimeTypes {
    private MimeTypes() {
    }

    public static boolean isVideo(String mimeType) {
        return "video".equals(topLevelType(mimeType));
    }

    public static boolean isAudio(String mimeType) {
        return "audio".equals(topLevelType(mimeType));
    }

    /** The track type of a sample MIME type. */
    public static int getTrackType(String mimeType) {
        if (isVideo(mimeType)) {
            return C.TRACK_TYPE_VIDEO;
        } else if (isAudio(mimeType)) {
            return C.TRACK_TYPE_AUDIO;
        } else if ("text".equals(topLevelType(mimeType)) || "application/ttml+xml".equals(mimeType)
                || "application/x-subrip".equals(mimeType)) {
            return C.TRACK_TYPE_TEXT;
        }
        return C.TRACK_TYPE_UNKNOWN;
    }

    private static String topLevelType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int slash = mimeType.indexOf('/');
        return slash == -1 ? null : mimeType.substring(0, slash);
    }
}
