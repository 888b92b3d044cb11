/*
 * Stand-in for ExoPlayer 2's ExoMediaDrm (ExoPlayer is not served).
 */
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public interface ExoMediaDrm<T> {
    UUID getUuid();

    void release();
}
