/*
 * The "ping" request, with a helper that renders a new ping to JSON.
 */
package com.elletec.rtlaccount.socket.pojo;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

public class PingRequest extends Request {
    public PingRequest() {
        command = "ping";
    }

    /**
     * Serializes a new ping with the given Gson, using GsonInstrumentation.
     */
    public static String asJson(Gson gson) {
        PingRequest ping = new PingRequest();
        return !(gson instanceof Gson)?gson.toJson(ping):GsonInstrumentation.toJson(gson, ping);
    }
}
