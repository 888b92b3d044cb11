/*
 * Stand-in for Lotame's CrowdControl (the audience service is not rebuilt): collects the behaviours
 * it is given and records each batch it is asked to send; the user gets an id at the first send.
 */
package com.lotame.android;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CrowdControl {
    public enum Protocol { HTTP, HTTPS }

    public final int clientId;
    public final List<String> pending = new ArrayList<>();
    public final List<List<String>> sent = new ArrayList<>();
    private String id;

    public CrowdControl(Context context, int clientId, Protocol protocol) {
        this.clientId = clientId;
    }

    public synchronized void add(String type, String value) {
        pending.add(type + "=" + value);
    }

    public boolean isInitialized() {
        return true;
    }

    public synchronized void bcp() throws IOException {
        sent.add(new ArrayList<>(pending));
        pending.clear();
        if (id == null) id = UUID.randomUUID().toString();
    }

    public synchronized String getId() {
        return id;
    }
}
