/*
 * Stand-in for Google Cast (play-services-cast-framework, not served): the media-route control
 * category of a cast receiver application.
 */
package com.google.android.gms.cast;

public final class CastMediaControlIntent {

    public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    private CastMediaControlIntent() {
    }

    public static String categoryForCast(String applicationId) {
        if (applicationId == null) {
            throw new IllegalArgumentException("applicationId cannot be null");
        }
        return applicationId.isEmpty() ? CATEGORY_CAST : CATEGORY_CAST + "/" + applicationId;
    }
}
