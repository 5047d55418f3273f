/*
 * Debug logger that prefixes each message with the calling class and method and appends the
 * current time, formatted with the format pattern. Nothing is logged, and no message is built,
 * unless the flag D is set to true; it starts false. One-argument methods log under TAG,
 * two-argument ones under the tag passed in.
 */
package com.alraren.watch.app.utils;

import android.util.Log;

/**
 * 输出debug信息的 日志
 */
public class L {

    private static String format = "yyyy-MM-dd HH:mm:ss";

    public static boolean D = false;

    public static String TAG = "24";

    public static void v(final String msg) {
        L.v(getTag(), msg);
    }

    public static void d(final String msg) {
        L.d(getTag(), msg);
    }

    public static void i(final String msg) {
        L.i(getTag(), msg);
    }

    public static void w(final String msg) {
        L.w(getTag(), msg);
    }

    public static void e(final String msg) {
        L.e(getTag(), msg);
    }


    public static void wtf(final String msg) {
        L.wtf(getTag(), msg);
    }

    public static void v(final String TAG, final String msg) {
        if (D) {
            Log.v(TAG, getHead() + msg + " time: " + DateUtil.date2String(System.currentTimeMillis(), format));
        }
    }

    public static void d(final String TAG, final String msg) {
        if (D) {
            Log.d(TAG, getHead() + msg + " time: " + DateUtil.date2String(System.currentTimeMillis(), format));
        }
    }

    public static void i(final String TAG, final String msg) {
        if (D) {
            Log.i(TAG, getHead() + msg + " time: " + DateUtil.date2String(System.currentTimeMillis(), format));
        }
    }

    public static void w(final String TAG, final String msg) {
        if (D) {
            Log.w(TAG, getHead() + msg + " time: " + DateUtil.date2String(System.currentTimeMillis(), format));
        }
    }

    public static void e(final String TAG, final String msg) {
        if (D) {
            Log.e(TAG, getHead() + msg + " time: " + DateUtil.date2String(System.currentTimeMillis(), format));
        }
    }


    public static void wtf(final String TAG, final String msg) {
        if (D) {
            Log.wtf(TAG, getHead() + msg + " time: " + DateUtil.date2String(System.currentTimeMillis(), format));
        }
    }

    /**
     * Frame 0 is getHead, 1 the two-argument method and 2 the one-argument method, so frame 3 is
     * the caller of a one-argument method. A direct two-argument call reports the frame above its
     * caller instead.
     */
    private static String getHead() {
        return new Exception().getStackTrace()[3].getClassName() + " -> "
                + new Exception().getStackTrace()[3].getMethodName() + "\n";

    }

    private static String getTag() {
        return TAG;
    }

}
