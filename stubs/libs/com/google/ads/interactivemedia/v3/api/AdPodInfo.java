/*
 * Stand-in for the IMA SDK's AdPodInfo (the ad SDK is not served): where an ad sits in its break.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
    int getPodIndex();

    double getTimeOffset();

    int getAdPosition();
}
