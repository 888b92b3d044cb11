/*
 * Stand-in for the Adobe Mobile SDK's Analytics (Adobe Analytics is not rebuilt): records the
 * states and actions it is sent, once Config has a context.
 */
package com.adobe.mobile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Analytics {
    public static final class Hit {
        public final String name;
        public final Map<String, Object> data;

        Hit(String name, Map<String, ?> data) {
            this.name = name;
            this.data = data == null ? new HashMap<>() : new HashMap<>(data);
        }
    }

    public static final List<Hit> states = new ArrayList<>();
    public static final List<Hit> actions = new ArrayList<>();

    public static void trackState(String state, Map<String, ?> contextData) {
        if (Config.context != null) states.add(new Hit(state, contextData));
    }

    public static void trackAction(String action, Map<String, ?> contextData) {
        if (Config.context != null) actions.add(new Hit(action, contextData));
    }
}
