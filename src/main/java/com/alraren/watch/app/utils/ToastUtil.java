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

    public static void toastLong(Context ct, int StringId) {
        Toast.makeText(ct, StringId, Toast.LENGTH_LONG).show();
    }


    public static void toastShort(Context ct, int StringId) {
        Toast.makeText(ct, StringId, Toast.LENGTH_SHORT).show();
    }

    public static void toastApplication(int StringId) {
        Toast.makeText(KwatchApp.getContext(), StringId, Toast.LENGTH_SHORT).show();
    }
}
