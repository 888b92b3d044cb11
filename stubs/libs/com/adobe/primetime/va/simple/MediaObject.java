/*
 * Stand-in for Adobe's media object (the heartbeat service is not rebuilt): the described media,
 * QoS, ad break or ad, as key/value pairs.
 */
package com.adobe.primetime.va.simple;

import java.util.HashMap;
import java.util.Map;

public class MediaObject {
    public final Map<String, Object> values = new HashMap<>();

    public void setValue(String key, Object value) {
        values.put(key, value);
    }
}
