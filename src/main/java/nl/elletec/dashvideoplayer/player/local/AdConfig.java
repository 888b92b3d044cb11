/*
 * An immutable per-item settings object for the local player, made through its Builder. Each
 * builder setter stores one value and returns the builder for chaining, and build copies the
 * values into final fields. A setting that is never set stays null or false.
 */
package nl.elletec.dashvideoplayer.player.local;

import com.conviva.api.ContentMetadata;

/**
 * How the local player handles ads and quality for one item.
 */
public class AdConfig {

    public final String vmapUrl;
    public final String contentId;
    /**
     * Read by LocalExoPlayer together with playOnChromecast to decide whether the item starts
     * playing locally.
     */
    public final boolean remoteConnected;
    public final ContentMetadata contentMetadata;
    /**
     * A raw ad-configuration string, kept as given.
     */
    public final String adConfig;
    public final String appVersion;
    /**
     * LocalExoPlayer passes this string to MediaSourceFactory when it builds the stream's data
     * source.
     */
    public final String appInfo;
    public final boolean testMode;
    /**
     * This is LocalExoPlayer's starting value for playOnChromecast, which the player can change
     * later.
     */
    public final boolean playOnChromecast;
    public final boolean forceSD;

    /**
     * Each field is copied once here. Later changes to the builder do not affect an AdConfig that
     * was already built.
     */
    private AdConfig(Builder b) {
        vmapUrl = b.vmapUrl;
        contentId = b.contentId;
        remoteConnected = b.remoteConnected;
        contentMetadata = b.contentMetadata;
        adConfig = b.adConfig;
        appVersion = b.appVersion;
        appInfo = b.appInfo;
        testMode = b.testMode;
        playOnChromecast = b.playOnChromecast;
        forceSD = b.forceSD;
    }

    /**
     * Each call returns a new, empty builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The builder does no validation, so build succeeds even when vmapUrl or contentId was never
     * set.
     */
    public static class Builder {
        private String vmapUrl;
        private String contentId;
        private boolean remoteConnected;
        private ContentMetadata contentMetadata;
        private String adConfig;
        private String appVersion;
        private String appInfo;
        private boolean testMode;
        private boolean playOnChromecast;
        private boolean forceSD;

        public Builder vmapUrl(String value) {
            vmapUrl = value;
            return this;
        }

        public Builder contentId(String value) {
            contentId = value;
            return this;
        }

        public Builder remoteConnected(boolean value) {
            remoteConnected = value;
            return this;
        }

        public Builder contentMetadata(ContentMetadata value) {
            contentMetadata = value;
            return this;
        }

        public Builder adConfig(String value) {
            adConfig = value;
            return this;
        }

        public Builder appVersion(String value) {
            appVersion = value;
            return this;
        }

        public Builder appInfo(String value) {
            appInfo = value;
            return this;
        }

        public Builder testMode(boolean value) {
            testMode = value;
            return this;
        }

        public Builder playOnChromecast(boolean value) {
            playOnChromecast = value;
            return this;
        }

        public Builder forceSD(boolean value) {
            forceSD = value;
            return this;
        }

        public AdConfig build() {
            // A builder can be reused. Each build makes a new snapshot of its current values.
            return new AdConfig(this);
        }
    }
}
