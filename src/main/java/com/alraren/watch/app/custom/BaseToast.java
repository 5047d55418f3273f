/*
 * Builds toasts from the custom view_toast layout, centered on screen, from either a string or a
 * string resource. showToast keeps the last toast it showed in a static field and cancels it
 * before showing the next, so quick repeated calls replace the message instead of queueing. The
 * makeText overloads only build the toast; the caller must show it.
 */
package com.alraren.watch.app.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ld.xgdjfir.R;

public class BaseToast {
    /**
     * Holds only toasts shown through showToast, because makeText results are never stored here.
     */
    public static Toast toast = null;
    public static float margin = 0.5f;

    public static void showToast(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }

        toast = makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // Passes -1 as the resource id because a non-null text makes setToast ignore the id.
        return setToast(context, text, -1, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        // A null text tells setToast to read the message from resId.
        return setToast(context, null, resId, duration);
    }

    public static Toast setToast(Context context, CharSequence text, int resId, int duration) {
        Toast toast = new Toast(context);
        // If inflating or filling the view fails, that error is thrown instead of returning a
        // Toast without a view.
        try {
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.view_toast, null);
            TextView tv = (TextView) v.findViewById(R.id.message);
            // Text of fewer than 12 characters is centered and longer text is left-aligned:
            // "Saved" is centered, while a 20-character message is left-aligned. Text from a
            // resource keeps the layout's own gravity.
            if (text != null) {
                tv.setText(text);
                if (text.length() < 12)
                    tv.setGravity(Gravity.CENTER);
                else
                    tv.setGravity(Gravity.LEFT);
            } else {
                // With a null text and resId -1, getString throws Resources.NotFoundException,
                // which is rethrown wrapped in a RuntimeException.
                tv.setText(context.getString(resId));
            }
            toast.setView(v);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return toast;
    }

}
