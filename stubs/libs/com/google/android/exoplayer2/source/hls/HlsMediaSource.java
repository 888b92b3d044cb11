/*
 * Stand-in for ExoPlayer 2's HlsMediaSource (ExoPlayer is not served): loads and parses the
 * playlist.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.IOException;

public final class HlsMediaSource implements MediaSource {
    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private ParsingLoadable.Parser<? extends Timeline> playlistParser = new HlsPlaylistParser();

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setPlaylistParser(ParsingLoadable.Parser<? extends Timeline> playlistParser) {
            this.playlistParser = playlistParser;
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(new ParsingLoadable<>(dataSourceFactory.createDataSource(), uri, playlistParser));
        }
    }

    private final ParsingLoadable<Timeline> playlist;

    private HlsMediaSource(ParsingLoadable<Timeline> playlist) {
        this.playlist = playlist;
    }

    @Override
    public Timeline load() throws IOException {
        // Only this playlist is read; from a master playlist ExoPlayer goes on to load a media
        // playlist, but the stub does not, so the duration stays unset.
        return playlist.load();
    }
}
