/*
 * Tracks each enqueued Call in a locked list until Retrofit reports its outcome, so cancelAll()
 * can cancel the calls still pending. A 2xx answer goes to onSuccess, any other answer goes to
 * onError with its body, and a failure goes to onFailure unless the call was cancelled.
 */
package com.elletec.networklayer.net;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Runs Retrofit calls and tells their callback how each ended; cancelAll() calls off the pending ones. */
public class CallExecutor {

    private final List<Call<?>> pending = new ArrayList<>();

    public <T> void execute(final Call<T> call, final ApiCallback<T> callback) {
        synchronized (pending) {
            pending.add(call);
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                // The call is removed before the callback runs, so a callback that starts a new
                // call or calls cancelAll sees an up-to-date list.
                done(c);
                if (response.isSuccessful()) {
                    callback.onSuccess(response.code(), response.body());
                } else {
                    callback.onError(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                done(c);
                if (!c.isCanceled()) {
                    callback.onFailure(t);
                }
            }
        });
    }

    public void cancelAll() {
        synchronized (pending) {
            for (Call<?> call : pending) {
                call.cancel();
            }
            pending.clear();
        }
    }

    private void done(Call<?> call) {
        synchronized (pending) {
            pending.remove(call);
        }
    }
}
