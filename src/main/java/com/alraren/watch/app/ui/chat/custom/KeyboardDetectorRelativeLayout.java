package com.alraren.watch.app.ui.chat.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener when the soft keyboard shrinks (shown) or restores
 * (hidden) its height; the window must resize for the keyboard (adjustResize).
 */
public class KeyboardDetectorRelativeLayout extends RelativeLayout {

    private OnSoftKeyboardListener onSoftKeyboardListener;
    private int maxHeight;
    private boolean keyboardShown;

    public KeyboardDetectorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.onSoftKeyboardListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height > maxHeight) {
            maxHeight = height;
        }
        // A loss of more than a quarter of the full height is taken as the keyboard.
        int keyboardHeight = maxHeight - height;
        boolean shown = keyboardHeight > maxHeight / 4;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (onSoftKeyboardListener != null) {
                if (shown) {
                    onSoftKeyboardListener.onShown(keyboardHeight);
                } else {
                    onSoftKeyboardListener.onHidden();
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (onSoftKeyboardListener != null) {
            onSoftKeyboardListener.onMeasureFinished();
        }
    }

    public interface OnSoftKeyboardListener {
        void onMeasureFinished();

        void onShown(int keyboardHeight);

        void onHidden();
    }
}
