/*
 * Holds the settings for loading media on a Chromecast receiver and is assembled through Builder.
 * Builder starts with defaults, takes either one metadata item or a list, and collects custom
 * data. build assigns its field values to a new instance. Collections are passed by reference, so
 * changes made to the builder's lists or map after build show up in the built object.
 */
package com.valraro.tfchromecast.pojos;

import com.google.android.gms.cast.MediaInfo;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.valraro.tfchromecast.errors.TFChromecastException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChromecastConfigData {

    public int streamType;
    public String licenseCustomData;
    public double playbackRate;
    public String license;


    public ChromecastMetaData chromecastMetaData;
    public final List<ChromecastMetaData> chromecastMetaDataList;
    public final Map<String, Object> customData;
    public final List<String> extraMessages;

    public String contentType;
    public long position;
    public boolean autoPlay;
    public long[] activeTrackIds;

    private ChromecastConfigData(Builder builder) {
        this.licenseCustomData = builder.licenseCustomData;
        this.license = builder.license;
        this.position = builder.position;
        this.autoPlay = builder.autoPlay;
        this.streamType = builder.streamType;
        this.contentType = builder.contentType;
        this.playbackRate = builder.playbackRate;
        this.activeTrackIds = builder.activeTrackIds;
        this.customData = builder.customData;
        this.chromecastMetaData = builder.chromecastMetaData;
        this.chromecastMetaDataList = builder.chromecastMetaDataList;
        this.extraMessages = builder.extraMessages;
    }

    public static class Builder {

        /**
         * Defaults used when a setter is not called: no license, a buffered stream, start position
         * 1, autoplay on and normal speed.
         */
        private String licenseCustomData = "none";
        private String license = "none";
        private int streamType = MediaInfo.STREAM_TYPE_BUFFERED;
        private String contentType = "text/xml";
        private long position = 1;
        private boolean autoPlay = true;
        private Double playbackRate = 1.0d;
        private long[] activeTrackIds = null;
        private Map<String, Object> customData = new HashMap<>();

        private ChromecastMetaData chromecastMetaData;
        private List<ChromecastMetaData> chromecastMetaDataList;
        private List<String> extraMessages;


        /**
         * Single-item form: the metadata list starts empty.
         */
        public Builder(ChromecastMetaData chromecastMetaData) {
            this.chromecastMetaData = chromecastMetaData;
            this.chromecastMetaDataList = new ArrayList<>();
            this.extraMessages = new ArrayList<>();
        }

        /**
         * List form: chromecastMetaData stays null, and the given list is kept as is rather than
         * copied.
         */
        public Builder(List<ChromecastMetaData> chromecastMetaDataList) {
            this.chromecastMetaData = null;
            this.chromecastMetaDataList = chromecastMetaDataList;
            this.extraMessages = new ArrayList<>();
        }

        public Builder licenseCustomData(String value) {
            licenseCustomData = value;
            return this;
        }

        public Builder license(String value) {
            license = value;
            return this;
        }

        public Builder streamType(int value) {
            streamType = value;
            return this;
        }

        public Builder contentType(String value) {
            contentType = value;
            return this;
        }

        public Builder setPosition(long position) {
            this.position = position;
            return this;
        }

        public Builder setAutoPlay(boolean val) {
            this.autoPlay = val;
            return this;
        }

        public Builder setPlaybackRate(Double val) {
            this.playbackRate = val;
            return this;
        }

        public Builder setActiveTrackIds(long[] activeTrackIds) {
            this.activeTrackIds = activeTrackIds;
            return this;
        }


        public Builder extraMessages(ArrayList<String> val) {
            this.extraMessages = val;
            return this;
        }

        /**
         * Only strings and numbers are stored directly; any other value, including null and
         * Boolean, throws code 1005.
         */
        public Builder addCustomData(String key, Object value) throws TFChromecastException {
            if (value instanceof CharSequence || value instanceof Number) {
                customData.put(key, value);
            } else {
                throw new TFChromecastException(1005, "Could not add value of non primary data type, should use addCustomDataNonPrimaryDataTypes()");
            }
            return this;
        }

        /**
         * Serialises the value with Gson and parses the text as a JSONObject, so only values that
         * serialise to a JSON object pass. A String, number or collection produces non-object JSON
         * and throws code 1004.
         */
        public Builder addCustomDataNonPrimaryDataTypes(String key, Object value) throws TFChromecastException {
            Gson gson = new Gson();
            try {
                JSONObject json = JSONObjectInstrumentation.init(GsonInstrumentation.toJson(gson, value));
                customData.put(key, json);
            } catch (JSONException e) {
                throw new TFChromecastException(1004, "Could not create json", e);
            }
            return this;
        }

        /**
         * Each call returns a new instance that shares this builder's collections.
         */
        public ChromecastConfigData build() {
            return new ChromecastConfigData(this);
        }
    }

}
