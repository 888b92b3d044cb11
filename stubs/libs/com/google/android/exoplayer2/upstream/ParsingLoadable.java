/*
 * Stand-in for ExoPlayer 2's ParsingLoadable (ExoPlayer is not served): loads a resource through
 * a DataSource and parses it.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class ParsingLoadable<T> {
    public interface Parser<T> {
        T parse(Uri uri, InputStream inputStream) throws IOException;
    }

    private final DataSource dataSource;
    private final Uri uri;
    private final Parser<? extends T> parser;

    public ParsingLoadable(DataSource dataSource, Uri uri, Parser<? extends T> parser) {
        this.dataSource = dataSource;
        this.uri = uri;
        this.parser = parser;
    }

    public T load() throws IOException {
        try (InputStream in = dataSource.open(uri)) {
            return parser.parse(uri, in);
        }
    }
}
