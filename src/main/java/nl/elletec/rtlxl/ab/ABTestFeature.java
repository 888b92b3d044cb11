/*
 * Enumerates features under A/B test, each paired with the name it is tracked under;
 * getTrackingName is package-private.
 */
package nl.elletec.rtlxl.ab;

public enum ABTestFeature {
    HOMEFEED_AUTOPLAY_VIDEO("abTrendingAnimatedFragment");

    private final String trackingName;

    ABTestFeature(String trackingName) {
        this.trackingName = trackingName;
    }

    String getTrackingName() {
        return trackingName;
    }
}
