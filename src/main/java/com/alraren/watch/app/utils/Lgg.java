/*
 * Always logs at info level under a fixed tag, ignoring L.D.
 */
package com.alraren.watch.app.utils;

import android.util.Log;

/**
 * 输出不丢失的
 */
public class Lgg {

    public static void l(final String msg) {
        Log.i("lll", msg);
    }
}
