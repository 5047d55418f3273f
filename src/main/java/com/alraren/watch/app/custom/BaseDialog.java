package com.alraren.watch.app.custom;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's own dialogs, each shown with its own theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
