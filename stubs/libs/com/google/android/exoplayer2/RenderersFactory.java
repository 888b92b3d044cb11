/*
 * Stand-in for ExoPlayer 2's RenderersFactory (ExoPlayer is not served).
 */
package com.google.android.exoplayer2;

public interface RenderersFactory {
    /** The track types of the renderers it builds, in renderer order. */
    int[] getRendererTypes();
}
