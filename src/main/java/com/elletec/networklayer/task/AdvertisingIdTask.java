/*
 * Subclasses supply onSuccess and onError; execute() runs the blocking advertising-id lookup on a
 * new thread and posts the result or the exception to the main looper, so both callbacks run on
 * the main thread. Each execute() starts its own thread.
 */
package com.elletec.networklayer.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/** Looks up the advertising id off the main thread and reports back on it. */
public abstract class AdvertisingIdTask {

    private final Context context;

    public AdvertisingIdTask(Context context) {
        // Holds the application context, so the worker thread never keeps an activity alive.
        this.context = context.getApplicationContext();
    }

    public abstract void onSuccess(AdvertisingIdClient.Info info);

    public abstract void onError(Throwable error);

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                main.post(() -> onSuccess(info));
            } catch (Exception e) {
                main.post(() -> onError(e));
            }
        }, "advertising-id").start();
    }
}
