/*
 * Stand-in for the IMA SDK's Ad (the ad SDK is not served): an ad as the player reports it.
 */
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    AdPodInfo getAdPodInfo();

    String getTitle();

    String getAdId();

    double getDuration();

    String getAdvertiserName();

    String getCreativeId();
}
