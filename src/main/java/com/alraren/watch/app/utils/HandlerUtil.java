/*
 * Posts runnables to a Handler on the main looper, so they run on the UI thread later; a delayed
 * post is cancelled by passing the same Runnable instance to removeRunable.
 */
package com.alraren.watch.app.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread from anywhere.
 */
public class HandlerUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable r) {
        HANDLER.post(r);
    }

    public static void runOnUiThreadDelay(Runnable r, long delayMillis) {
        HANDLER.postDelayed(r, delayMillis);
    }

    public static void removeRunable(Runnable r) {
        HANDLER.removeCallbacks(r);
    }
}
