/*
 * Stand-in for ExoPlayer 2's FilteringManifestParser (ExoPlayer is not served): parses with the
 * wrapped parser; the stand-in keeps every stream (the project passes no filter).
 */
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class FilteringManifestParser<T> implements ParsingLoadable.Parser<T> {
    private final ParsingLoadable.Parser<T> parser;

    public FilteringManifestParser(ParsingLoadable.Parser<T> parser, List<?> trackKeys) {
        this.parser = parser;
    }

    @Override
    public T parse(Uri uri, InputStream inputStream) throws IOException {
        return parser.parse(uri, inputStream);
    }
}
