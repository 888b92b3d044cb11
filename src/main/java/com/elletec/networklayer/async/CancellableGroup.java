package com.elletec.networklayer.async;

import java.util.ArrayList;
import java.util.List;

/** The pending requests of a screen, called off together. */
public class CancellableGroup {

    private final List<Cancellable> pending = new ArrayList<>();

    public synchronized void add(Cancellable cancellable) {
        // Requests may hand back no handle.
        if (cancellable != null) {
            pending.add(cancellable);
        }
    }

    public synchronized void cancelAll() {
        for (Cancellable cancellable : pending) {
            cancellable.cancel();
        }
        pending.clear();
    }
}
