package com.elletec.networklayer.async;

import com.elletec.networklayer.callback.ResultCallback;

/** One step of a request chain: turns the previous step's result into the next one. */
public abstract class ChainStep<I, O> {

    final CancellableRequest request;

    public ChainStep(CancellableRequest request) {
        this.request = request;
    }

    /** Starts the step; returns the handle of what it started, or null. */
    public abstract Cancellable execute(I data, ResultCallback<O> next);
}
