/*
 * Stand-in for ExoPlayer 2's DashMediaSource (ExoPlayer is not served): loads and parses the MPD.
 */
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.IOException;

public final class DashMediaSource implements MediaSource {
    public static final class Factory {
        private final DataSource.Factory manifestDataSourceFactory;
        private ParsingLoadable.Parser<? extends Timeline> manifestParser = new DashManifestParser();

        /**
         * chunkSourceFactory is ignored here; in ExoPlayer it loads the media segments, which this
         * stub never fetches.
         */
        public Factory(DashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public Factory setManifestParser(ParsingLoadable.Parser<? extends Timeline> manifestParser) {
            this.manifestParser = manifestParser;
            return this;
        }

        public DashMediaSource createMediaSource(Uri uri) {
            return new DashMediaSource(new ParsingLoadable<>(manifestDataSourceFactory.createDataSource(), uri, manifestParser));
        }
    }

    private final ParsingLoadable<Timeline> manifest;

    private DashMediaSource(ParsingLoadable<Timeline> manifest) {
        this.manifest = manifest;
    }

    @Override
    public Timeline load() throws IOException {
        return manifest.load();
    }
}
