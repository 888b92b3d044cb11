/*
 * Stand-in for New Relic's JSONObject instrumentation (the agent is not served): hands the call
 * to org.json.
 */
package com.newrelic.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONObjectInstrumentation {
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
