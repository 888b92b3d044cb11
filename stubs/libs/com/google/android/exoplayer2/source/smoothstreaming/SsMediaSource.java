/*
 * Stand-in for ExoPlayer 2's SsMediaSource (ExoPlayer is not served): loads and parses the Smooth Streaming manifest.
 */
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.IOException;

public final class SsMediaSource implements MediaSource {
    public static final class Factory {
        private final DataSource.Factory manifestDataSourceFactory;
        private ParsingLoadable.Parser<? extends Timeline> manifestParser = new SsManifestParser();

        /**
         * chunkSourceFactory is ignored here; in ExoPlayer it loads the media chunks, which this
         * stub never fetches.
         */
        public Factory(SsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.manifestDataSourceFactory = manifestDataSourceFactory;
        }

        public Factory setManifestParser(ParsingLoadable.Parser<? extends Timeline> manifestParser) {
            this.manifestParser = manifestParser;
            return this;
        }

        public SsMediaSource createMediaSource(Uri uri) {
            return new SsMediaSource(new ParsingLoadable<>(manifestDataSourceFactory.createDataSource(), uri, manifestParser));
        }
    }

    private final ParsingLoadable<Timeline> manifest;

    private SsMediaSource(ParsingLoadable<Timeline> manifest) {
        this.manifest = manifest;
    }

    @Override
    public Timeline load() throws IOException {
        return manifest.load();
    }
}
