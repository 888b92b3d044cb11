package com.elletec.networklayer.async;

/** A pending request that can be called off. */
public interface Cancellable {

    void cancel();
}
