/*
 * Stand-in for New Relic's Gson instrumentation (the agent is not served): hands the call to Gson.
 */
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonInstrumentation {
    public static String toJson(Gson gson, Object value) {
        return gson.toJson(value);
    }

    public static <T> T fromJson(Gson gson, String json, Type type) {
        return gson.fromJson(json, type);
    }
}
