/*
 * Stand-in for comScore StreamSense (streaming measurement; the measurement service is not
 * rebuilt): keeps the playlist and clip labels and records the events it is told of.
 */
package com.comscore.streaming;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreamSense {

    private final Playlist playlist = new Playlist();
    private final Clip clip = new Clip();
    private String pixelUrl;
    /** The events notified, as "TYPE@position". */
    public final List<String> events = new ArrayList<>();

    public void setPixelURL(String url) {
        pixelUrl = url;
    }

    public String getPixelURL() {
        return pixelUrl;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public Clip getClip() {
        return clip;
    }

    public void notify(StreamSenseEventType type, long position) {
        events.add(type + "@" + position);
    }

    public static class Playlist {
        private final Map<String, String> labels = new HashMap<>();

        public void setLabel(String name, String value) {
            labels.put(name, value);
        }

        public String getLabel(String name) {
            return labels.get(name);
        }
    }

    public static class Clip {
        private final Map<String, String> labels = new HashMap<>();

        public void setLabels(Map<String, String> values) {
            labels.putAll(values);
        }

        public Map<String, String> getLabels() {
            return labels;
        }
    }
}
