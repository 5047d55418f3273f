package com.alraren.watch.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Small UI helpers.
 */
public class CommonUtil {

    /** A message dialog with an optional title, the given confirm button and a cancel button. */
    public static void showInfoDialog(Context context, String msg, String title, String okText,
                                      DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(okText, okListener)
                .setNegativeButton("取消", null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
