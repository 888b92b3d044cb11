/*
 * Builds an image URL from a stored host and id, choosing the URL form by host.
 */
package com.elletec.networklayer.pojo.rtl;

import com.elletec.networklayer.di.NetworkLayer;

public class FeaturedImage {
    private String ExternalId;
    private String ExternalHost;
    private static final String IMAGE_URL_IMAGES = "images.media.example";
    private static final String IMAGE_URL_SCREENSHOTS = "screenshots.media.example";
    private static final String IMAGES_URL = "https://%s/Image/%s?width=968&height=544&mode=cropscale";
    private static final String FALLBACK_URL = "https://%s/Image/%s";

    /**
     * A screenshots host uses the configured ScreenshotUrl followed directly by the id. The images
     * host gets the sized form with width 968, height 544 and cropscale. Any other host, null
     * included, uses the plain form, because equals is called on the constant.
     */
    public String getImageUrl() {
        if (IMAGE_URL_SCREENSHOTS.equals(ExternalHost)) {
            return NetworkLayer.getInstance().getConfigManager().getConfig().ScreenshotUrl + ExternalId;
        } else if (IMAGE_URL_IMAGES.equals(ExternalHost)) {
            return String.format(IMAGES_URL, ExternalHost, ExternalId);
        }
        return String.format(FALLBACK_URL, ExternalHost, ExternalId);
    }
}
