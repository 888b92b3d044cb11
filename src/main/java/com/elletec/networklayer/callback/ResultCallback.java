package com.elletec.networklayer.callback;

/**
 * Result of an asynchronous request, delivered on the main thread. Implementers override either
 * failure method; each one hands on to the other.
 */
public interface ResultCallback<T> {

    void onSuccess(T value);

    default void onError(Throwable t) {
        onFailure(t);
    }

    default void onFailure(Throwable t) {
        onError(t);
    }
}
