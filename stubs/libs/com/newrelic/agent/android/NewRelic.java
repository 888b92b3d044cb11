/*
 * Stand-in for the New Relic agent (not served): remembers the application token it was started
 * with; nothing is sent anywhere.
 */
package com.newrelic.agent.android;

import android.content.Context;

public final class NewRelic {
    private static NewRelic started;
    private final String token;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public void start(Context context) {
        started = this;
    }

    public static boolean isStarted() {
        return started != null;
    }
}
