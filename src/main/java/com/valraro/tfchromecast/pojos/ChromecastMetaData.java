/*
 * Holds one stream's data for the receiver. It is filled through the Builder and turned into a
 * flat JSON object by toJson.
 */
package com.valraro.tfchromecast.pojos;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What the receiver shows of one stream: its URL, titles, content id, image, duration (ms) and
 * custom values.
 */
public class ChromecastMetaData {

    public final String url;
    public String programTitle;
    public String episodeTitle;
    public String contentId;
    public String imageUrl;
    /**
     * Stays -1 until duration is called on the builder.
     */
    public long duration = -1;
    /**
     * The reference is final, but the map stays open to changes after build.
     */
    public final Map<String, String> customParams = new HashMap<>();

    private ChromecastMetaData(String url) {
        this.url = url;
    }

    public JSONObject toJson() throws JSONException {
        // org.json's put removes the key for a null value, so fields that were never set are left
        // out of the JSON.
        JSONObject json = new JSONObject()
                .put("url", url)
                .put("programTitle", programTitle)
                .put("episodeTitle", episodeTitle)
                .put("contentId", contentId)
                .put("imageUrl", imageUrl);
        // Custom params are put after the standard keys, so a param with the same name as a
        // standard key replaces its value.
        for (Map.Entry<String, String> entry : customParams.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }

    public static class Builder {
        private final ChromecastMetaData data;

        public Builder(String url) {
            // The builder edits one instance and build returns that same object each time, so
            // builder calls made after build still change it.
            data = new ChromecastMetaData(url);
        }

        public Builder programTitle(String value) {
            data.programTitle = value;
            return this;
        }

        public Builder episodeTitle(String value) {
            data.episodeTitle = value;
            return this;
        }

        public Builder contentId(String value) {
            data.contentId = value;
            return this;
        }

        public Builder imageUrl(String value) {
            data.imageUrl = value;
            return this;
        }

        public Builder duration(long value) {
            data.duration = value;
            return this;
        }

        public Builder addCustomParam(String key, String value) {
            data.customParams.put(key, value);
            return this;
        }

        public ChromecastMetaData build() {
            return data;
        }
    }
}
