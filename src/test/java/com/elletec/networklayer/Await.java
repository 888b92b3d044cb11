/*
 * A ResultCallback that stores the value or error, records whether it ran on the main looper, and
 * then sets done. await and waitFor poll a condition, idling the Robolectric main looper between
 * checks. Without that idling, callbacks posted to the main thread would not run while the test
 * thread waits. Polling fails the test after ten seconds.
 */
package com.elletec.networklayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elletec.networklayer.callback.ResultCallback;

/** Test helper: records a callback's outcome, letting the main looper run until it arrives. */
public class Await<T> implements ResultCallback<T> {

    public volatile T value;
    public volatile Throwable error;
    public volatile boolean onMainThread;
    private volatile boolean done;

    @Override
    public void onSuccess(T v) {
        value = v;
        finish();
    }

    @Override
    public void onError(Throwable t) {
        error = t;
        finish();
    }

    private void finish() {
        // Read at callback time, which is how tests check that results reach the UI thread.
        onMainThread = Looper.myLooper() == Looper.getMainLooper();
        done = true;
    }

    public Await<T> await() throws InterruptedException {
        waitFor(() -> done);
        return this;
    }

    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs whatever is already queued on the main looper, letting posted callbacks fire
            // before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
