/*
 * Stand-in for ExoPlayer 2's DefaultRenderersFactory (ExoPlayer is not served): a video, an audio
 * and a text renderer; extension renderers are not part of the stand-in.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;

    public DefaultRenderersFactory(Context context, int extensionRendererMode) {
    }

    @Override
    public int[] getRendererTypes() {
        return new int[]{C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};
    }
}
