/*
 * Collects the single success or failure of an SDK callback and lets a test block until it
 * arrives. The fields are volatile because callbacks may fire on executor threads while the test
 * thread polls done.
 */
package com.dratator.emiterlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratator.emiterlibrary.data.CallbackResult;

/** Records the one outcome of an SDK call, running the main looper until it arrives. */
public final class Recorder<T> implements CallbackResult<T> {
    public volatile T value;
    public volatile Throwable error;
    private volatile boolean done;

    @Override
    public void onSuccess(T value) {
        this.value = value;
        done = true;
    }

    @Override
    public void onException(Throwable exception) {
        this.error = exception;
        done = true;
    }

    public Recorder<T> await() throws InterruptedException {
        // Waits at most 20 seconds; each pass runs the main looper's queued tasks, since many
        // answers are posted to it.
        long end = System.currentTimeMillis() + 20000;
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // One last idle runs any tasks posted together with the outcome before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        if (!done) {
            throw new AssertionError("no answer");
        }
        return this;
    }

    public String message() {
        // Null after a success, so tests compare messages only for failures.
        return error == null ? null : error.getMessage();
    }
}
