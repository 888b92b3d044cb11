/*
 * Stand-in for Conviva's ContentMetadata (the Conviva SDK and its service are not served): the
 * metadata of one viewing session.
 */
package com.conviva.api;

import java.util.Map;

public class ContentMetadata {
    public String assetName;
    public Map<String, String> custom;
    public String viewerId;
    public String applicationName;
    public String streamUrl;
    public StreamType streamType;

    public enum StreamType {
        UNKNOWN, LIVE, VOD
    }
}
