/*
 * Stand-in for Google Tag Manager's DataLayer (play-services-tagmanager is not served): records
 * every map pushed to it.
 */
package com.google.android.gms.tagmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {
    public final List<Map<String, Object>> pushed = new ArrayList<>();

    public void push(Map<String, Object> update) {
        pushed.add(new HashMap<>(update));
    }
}
