/*
 * Stand-in for ExoPlayer 2's HlsPlaylistParser (ExoPlayer is not served): a media playlist gives
 * its duration (the sum of its segments); a master playlist gives a video group of its variants
 * and one group per audio and subtitle rendition.
 */
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsPlaylistParser implements ParsingLoadable.Parser<Timeline> {
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z-]+)=(\"[^\"]*\"|[^,]*)");

    @Override
    public Timeline parse(Uri uri, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line = reader.readLine();
        if (line == null || !line.trim().equals("#EXTM3U")) {
            throw new IOException("Input does not start with the #EXTM3U header.");
        }
        double seconds = 0;
        boolean ended = false;
        List<Format> variants = new ArrayList<>();
        List<TrackGroup> groups = new ArrayList<>();
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("#EXTINF:")) {
                seconds += Double.parseDouble(line.substring(8).split(",")[0]);
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                ended = true;
            } else if (line.startsWith("#EXT-X-STREAM-INF:")) {
                String resolution = attribute(line, "RESOLUTION");
                String[] size = resolution == null ? new String[]{"-1", "-1"} : resolution.split("x");
                // Every variant is labelled video/avc here, while ExoPlayer takes the sample type
                // from the variant's CODECS attribute.
                variants.add(new Format(null, "application/x-mpegURL", "video/avc", Integer.parseInt(attribute(line, "BANDWIDTH")),
                        Integer.parseInt(size[0]), Integer.parseInt(size[1]), Format.NO_VALUE, Format.NO_VALUE, 0, null));
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                String type = attribute(line, "TYPE");
                // ExoPlayer turns CLOSED-CAPTIONS renditions into CEA-608 caption formats, whereas
                // this stub drops them.
                String mime = "AUDIO".equals(type) ? "audio/mp4a-latm" : "SUBTITLES".equals(type) ? "text/vtt" : null;
                if (mime != null) {
                    groups.add(new TrackGroup(new Format(attribute(line, "NAME"), "application/x-mpegURL", mime, Format.NO_VALUE,
                            Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE,
                            "YES".equals(attribute(line, "DEFAULT")) ? C.SELECTION_FLAG_DEFAULT : 0, attribute(line, "LANGUAGE"))));
                }
            }
        }
        if (!variants.isEmpty()) {
            groups.add(0, new TrackGroup(variants.toArray(new Format[0])));
        }
        return new Timeline(ended ? (long) (seconds * 1000) : C.TIME_UNSET, new TrackGroupArray(groups.toArray(new TrackGroup[0])));
    }

    private static String attribute(String line, String name) {
        Matcher m = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (m.find()) {
            if (m.group(1).equals(name)) {
                return m.group(2).replace("\"", "");
            }
        }
        return null;
    }
}
