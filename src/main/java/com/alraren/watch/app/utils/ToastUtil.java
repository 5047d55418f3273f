/*
 * Shows Android toasts from either a literal message or a string resource id, long or short;
 * toastApplication uses the KwatchApp context, so callers without a Context can still show a short
 * toast.
 */
package com.alraren.watch.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.alraren.watch.app.KwatchApp;

public class ToastUtil {
    public static void toastLong(Context ct, String msg) {
        Toast.makeText(ct, msg, Toast.LENGTH_LONG).show();
    }

    public static void toastShort(Context ct, String msg) {
        Toast.makeText(ct, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * For the int overloads, Toast.makeText looks the text up itself and throws
     * Resources.NotFoundException for an id that does not exist.
     */
    public static void toastLong(Context ct, int stringId) {
        Toast.makeText(ct, stringId, Toast.LENGTH_LONG).show();
    }


    public static void toastShort(Context ct, int stringId) {
        Toast.makeText(ct, stringId, Toast.LENGTH_SHORT).show();
    }

    public static void toastApplication(int stringId) {
        Toast.makeText(KwatchApp.getContext(), stringId, Toast.LENGTH_SHORT).show();
    }
}
