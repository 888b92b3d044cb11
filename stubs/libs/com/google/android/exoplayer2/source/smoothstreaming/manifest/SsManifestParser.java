/*
 * Stand-in for ExoPlayer 2's SsManifestParser (ExoPlayer is not served): reads the manifest's
 * duration and, per stream index, one track group of its quality levels.
 */
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

import android.net.Uri;
import android.util.Xml;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Yields only the duration and one track group per StreamIndex, unlike ExoPlayer's parser, which
 * returns an SsManifest that also holds chunk start times, protection data and the stream
 * elements.
 */
public class SsManifestParser implements ParsingLoadable.Parser<Timeline> {
    @Override
    public Timeline parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(inputStream, null);
            long durationMs = C.TIME_UNSET;
            List<TrackGroup> groups = new ArrayList<>();
            List<Format> formats = null;
            String type = null, language = null;
            for (int event = xpp.next(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                String name = xpp.getName();
                if (event == XmlPullParser.START_TAG && "SmoothStreamingMedia".equals(name)) {
                    String timeScale = xpp.getAttributeValue(null, "TimeScale");
                    long scale = timeScale == null ? 10_000_000L : Long.parseLong(timeScale);
                    durationMs = Long.parseLong(xpp.getAttributeValue(null, "Duration")) * 1000 / scale;
                } else if (event == XmlPullParser.START_TAG && "StreamIndex".equals(name)) {
                    formats = new ArrayList<>();
                    type = xpp.getAttributeValue(null, "Type");
                    language = xpp.getAttributeValue(null, "Language");
                } else if (event == XmlPullParser.START_TAG && "QualityLevel".equals(name) && formats != null) {
                    // Each format's MIME type comes from the StreamIndex Type alone, so every
                    // video level is "video/mp4"; ExoPlayer derives the sample MIME type from each
                    // quality level's FourCC instead.
                    String mime = "text".equals(type) ? "application/ttml+xml" : type + "/mp4";
                    formats.add(new Format(xpp.getAttributeValue(null, "Index"), mime, mime,
                            intAttribute(xpp, "Bitrate"), intAttribute(xpp, "MaxWidth"), intAttribute(xpp, "MaxHeight"),
                            intAttribute(xpp, "Channels"), intAttribute(xpp, "SamplingRate"), 0, language));
                } else if (event == XmlPullParser.END_TAG && "StreamIndex".equals(name)) {
                    if (!formats.isEmpty()) {
                        groups.add(new TrackGroup(formats.toArray(new Format[0])));
                    }
                    formats = null;
                }
            }
            return new Timeline(durationMs, new TrackGroupArray(groups.toArray(new TrackGroup[0])));
        } catch (XmlPullParserException | RuntimeException e) {
            throw new IOException("Malformed Smooth Streaming manifest: " + e.getMessage(), e);
        }
    }

    private static int intAttribute(XmlPullParser xpp, String name) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? Format.NO_VALUE : Integer.parseInt(value);
    }
}
