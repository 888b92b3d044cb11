/*
 * Stand-in for ExoPlayer 2's DefaultDashChunkSource (ExoPlayer is not served): the stand-in
 * player loads no media chunks.
 */
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource implements DashChunkSource {
    public static final class Factory implements DashChunkSource.Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
