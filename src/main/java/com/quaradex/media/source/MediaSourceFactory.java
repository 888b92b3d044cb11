/*
 * Builds an ExoPlayer MediaSource for a URI by inferring its streaming format from the URI path or
 * an explicit extension and picking the matching source factory. DASH and SmoothStreaming fetch
 * their manifests through an HTTP factory built here with the user agent. Media chunks, HLS
 * playlists and segments, and single-file media all load through the caller's dataSourceFactory.
 * Each of the three manifest parsers is wrapped in a FilteringManifestParser fed by
 * createManifestFilter.
 */
package com.quaradex.media.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.List;

public class MediaSourceFactory {
  public static MediaSource createMediaSource(Uri uri, DataSource.Factory dataSourceFactory, String userAgent) {
    // A null extension leaves content-type inference to the URI path alone.
    return createMediaSource(uri, dataSourceFactory, userAgent, null);
  }

  public static MediaSource createMediaSource(Uri uri, DataSource.Factory dataSourceFactory, String userAgent, String extension) {
    // inferContentType checks the given extension first, otherwise the end of the path. For
    // example, a path ending in .mpd gives TYPE_DASH, .m3u8 gives TYPE_HLS, .ism/Manifest gives
    // TYPE_SS, and .mp4 gives TYPE_OTHER.
    @C.ContentType int type = Util.inferContentType(uri, extension);
    switch (type) {
      case C.TYPE_DASH:
        return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory),
                createHttpDataSourceFactory(userAgent, null))
                .setManifestParser(
                        new FilteringManifestParser<>(new DashManifestParser(), createManifestFilter(uri)))
                .createMediaSource(uri);
      case C.TYPE_SS:
        return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory),
                createHttpDataSourceFactory(userAgent, null))
                .setManifestParser(
                        new FilteringManifestParser<>(new SsManifestParser(), createManifestFilter(uri)))
                .createMediaSource(uri);
      case C.TYPE_HLS:
        return new HlsMediaSource.Factory(dataSourceFactory)
                .setPlaylistParser(
                        new FilteringManifestParser<>(new HlsPlaylistParser(), createManifestFilter(uri)))
                .createMediaSource(uri);
      case C.TYPE_OTHER:
        // Single-file media such as MP4 is read by an extractor straight from dataSourceFactory,
        // with no manifest.
        return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
      default:
        // Any type other than the four handled ones throws rather than returning null.
        throw new IllegalStateException("Unsupported type: " + type);
    }
  }

  public static HttpDataSource.Factory createHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener) {
    // The final true allows redirects that cross between http and https. A null listener means no
    // transfer callbacks. The timeouts are the library defaults.
    return new DefaultHttpDataSourceFactory(userAgent, listener, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
            DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
  }

  // No manifest filtering: every stream in the manifest is kept
  private static <K> List<K> createManifestFilter(Uri uri) {
    // The generic key type lets one method feed the DASH, SmoothStreaming and HLS parsers, which
    // each expect their own key type.
    return Collections.emptyList();
  }
}
