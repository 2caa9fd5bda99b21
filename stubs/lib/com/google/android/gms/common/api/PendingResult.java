package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Play services' PendingResult. The stand-in fitness store has done the work
 * by the time a call returns one, so the result is already known.
 */
public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    /**
     * Blocks no longer than the work took, which is nothing: returns the result at once, on any
     * thread.
     */
    public R await(long time, TimeUnit unit) {
        // Play services throws IllegalStateException when this is called on the main thread with a
        // time above zero; the stub returns there too.
        return mResult;
    }

    /**
     * Delivers the result later on the main thread, as Play services does.
     */
    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(mResult);
            }
        });
    }
}
