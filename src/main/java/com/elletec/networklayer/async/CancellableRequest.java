package com.elletec.networklayer.async;

/** One request made of several steps; cancel() calls off the step that runs now. */
public class CancellableRequest implements Cancellable {

    private Cancellable current;
    private boolean cancelled;

    public synchronized Cancellable attach(Cancellable step) {
        current = step;
        if (cancelled && step != null) {
            step.cancel();
        }
        return this;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;
        if (current != null) {
            current.cancel();
        }
    }
}
