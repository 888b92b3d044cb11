/*
 * Stand-in for ExoPlayer 2's DashManifestParser (ExoPlayer is not served): reads an MPD's
 * duration and, per adaptation set, one track group of its representations.
 */
package com.google.android.exoplayer2.source.dash.manifest;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DashManifestParser implements ParsingLoadable.Parser<Timeline> {
    private static final Pattern DURATION = Pattern.compile(
            "P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?)?");

    @Override
    public Timeline parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(inputStream, null);
            long durationMs = C.TIME_UNSET;
            List<TrackGroup> groups = new ArrayList<>();
            List<Format> formats = null;
            String setMime = null, setLanguage = null, setCodecs = null;
            int flags = 0;
            for (int event = xpp.next(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                String name = xpp.getName();
                if (event == XmlPullParser.START_TAG && "MPD".equals(name)) {
                    durationMs = parseDuration(xpp.getAttributeValue(null, "mediaPresentationDuration"));
                } else if (event == XmlPullParser.START_TAG && "AdaptationSet".equals(name)) {
                    formats = new ArrayList<>();
                    setMime = xpp.getAttributeValue(null, "mimeType");
                    setLanguage = xpp.getAttributeValue(null, "lang");
                    setCodecs = xpp.getAttributeValue(null, "codecs");
                    flags = 0;
                } else if (event == XmlPullParser.START_TAG && "Role".equals(name) && formats != null) {
                    // Any Role whose value is main marks the set's later representations as
                    // default here, while ExoPlayer counts it only under the DASH role scheme
                    // urn:mpeg:dash:role:2011.
                    flags = "main".equals(xpp.getAttributeValue(null, "value")) ? C.SELECTION_FLAG_DEFAULT : 0;
                } else if (event == XmlPullParser.START_TAG && "Representation".equals(name) && formats != null) {
                    String mime = attribute(xpp, "mimeType", setMime);
                    String codecs = attribute(xpp, "codecs", setCodecs);
                    formats.add(new Format(xpp.getAttributeValue(null, "id"), mime, sampleMimeType(mime, codecs),
                            intAttribute(xpp, "bandwidth"), intAttribute(xpp, "width"), intAttribute(xpp, "height"),
                            Format.NO_VALUE, intAttribute(xpp, "audioSamplingRate"), flags, setLanguage));
                } else if (event == XmlPullParser.END_TAG && "AdaptationSet".equals(name)) {
                    if (!formats.isEmpty()) {
                        groups.add(new TrackGroup(formats.toArray(new Format[0])));
                    }
                    formats = null;
                }
            }
            return new Timeline(durationMs, new TrackGroupArray(groups.toArray(new TrackGroup[0])));
        } catch (XmlPullParserException | RuntimeException e) {
            throw new IOException("Malformed DASH manifest: " + e.getMessage(), e);
        }
    }

    private static String attribute(XmlPullParser xpp, String name, String fallback) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? fallback : value;
    }

    private static int intAttribute(XmlPullParser xpp, String name) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? Format.NO_VALUE : Integer.parseInt(value);
    }

    // Text in MP4 is told apart by its codec; other tracks keep their container type.
    private static String sampleMimeType(String mime, String codecs) {
        if (codecs != null && codecs.startsWith("stpp")) {
            return "application/ttml+xml";
        }
        if (codecs != null && codecs.startsWith("wvtt")) {
            return "text/vtt";
        }
        // Audio and video keep their container type here, such as video/mp4, whereas ExoPlayer
        // derives the sample type from the codecs, such as video/avc from avc1.
        return mime;
    }

    /**
     * Years and months are not accepted here, so such a duration gives TIME_UNSET, whereas
     * ExoPlayer's xs:duration parsing converts them.
     */
    private static long parseDuration(String value) {
        Matcher m = value == null ? null : DURATION.matcher(value);
        if (m == null || !m.matches()) {
            return C.TIME_UNSET;
        }
        double seconds = (m.group(4) == null ? 0 : Double.parseDouble(m.group(4)))
                + 60 * (m.group(3) == null ? 0 : Long.parseLong(m.group(3)))
                + 3600 * (m.group(2) == null ? 0 : Long.parseLong(m.group(2)))
                + 86400 * (m.group(1) == null ? 0 : Long.parseLong(m.group(1)));
        return (long) (seconds * 1000);
    }
}
