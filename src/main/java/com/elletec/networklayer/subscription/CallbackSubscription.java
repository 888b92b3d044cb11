/*
 * Binds an observable's value and error to a ResultCallback; the constructor subscribes, so the
 * work starts on construction and cancel() unsubscribes so nothing more reaches the callback.
 */
package com.elletec.networklayer.subscription;

import com.elletec.networklayer.async.Cancellable;
import com.elletec.networklayer.callback.ResultCallback;

import rx.Observable;
import rx.Subscription;

/** Subscribes a callback to an observable at once; cancel() unsubscribes. */
public class CallbackSubscription<T> implements Cancellable {

    private final Subscription subscription;

    public CallbackSubscription(Observable<T> source, final ResultCallback<T> callback) {
        subscription = source.subscribe(callback::onSuccess, callback::onError);
    }

    @Override
    public void cancel() {
        subscription.unsubscribe();
    }
}
