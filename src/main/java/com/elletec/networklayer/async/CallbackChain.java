/*
 * Chains the steps of one CancellableRequest. When a step succeeds, the next step starts unless
 * the request was cancelled, and the new step's handle is attached so that cancel() reaches it.
 */
package com.elletec.networklayer.async;

import com.elletec.networklayer.callback.ResultCallback;

/** Joins a step to the callback that receives its result. */
public final class CallbackChain {

    private CallbackChain() {
    }

    public static <I, O> ResultCallback<I> link(final ChainStep<I, O> step, final ResultCallback<O> next) {
        return new ResultCallback<I>() {
            @Override
            public void onSuccess(I value) {
                if (!step.request.isCancelled()) {
                    step.request.attach(step.execute(value, next));
                }
            }

            @Override
            public void onError(Throwable t) {
                // Errors skip the step and go straight to the next callback.
                next.onError(t);
            }
        };
    }
}
