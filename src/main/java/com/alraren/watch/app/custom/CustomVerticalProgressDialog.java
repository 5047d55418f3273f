/*
 * Vertical variant of the loading dialog: a spinning image and a text line from the vertical
 * layout. The text is the constructor message, unless setMessages supplied an array before
 * creation; then it starts at the array's first entry. Each run() call advances through that
 * array. show, dismiss and cancel print rather than throw exceptions. dismiss stops the spin and
 * notifies an optional listener only when a message array is set.
 */
package com.alraren.watch.app.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.xgdjfir.R;

public class CustomVerticalProgressDialog extends BaseDialog implements Runnable {
    private ImageView img_loading;
    private TextView tvMessage;
    /**
     * Holds the constructor text, and later the message run() last moved to.
     */
    private String mMessage;
    private String[] mMessages;
    /**
     * Position in mMessages currently on screen; 0 at start, raised by run() up to 2 and never
     * reset.
     */
    private int currentPos;

    public void setProgressDismissListener(onProgressDismissListener mListener) {
        this.mListener = mListener;
    }

    private onProgressDismissListener mListener;

    /**
     * constructor
     *
     * @param context
     * @param message
     */
    public CustomVerticalProgressDialog(Context context, String message) {
        super(context, R.style.progressDialog);
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.view_progress_dialog_vertical);
        tvMessage = (TextView) findViewById(R.id.message);
        img_loading = (ImageView) findViewById(R.id.img_loading);
        // The array is read only here, so it must be set before the first show() to decide the
        // opening text.
        if (mMessages != null && mMessages.length > 0) {
            tvMessage.setText(mMessages[0]);
        } else {
            tvMessage.setText(mMessage);
        }
        // One full turn around the image centre every 1200 ms, restarted without end at a steady
        // rate because of the linear interpolator.
        final RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        img_loading.startAnimation(rotateAnimation);
        super.onCreate(savedInstanceState);
    }

    /**
     * tvMessage exists only after onCreate, so calling this before the dialog is first shown
     * throws NullPointerException.
     */
    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setMessages(String... messages) {
        mMessages = messages;
    }

    /**
     * Each call shows the next entry until index 2. From position 0, two calls show mMessages[1]
     * then mMessages[2], so the array needs at least three entries by then. Call it on the UI
     * thread, since it changes a TextView.
     */
    public void run() {
        if (mMessages != null && mMessages.length > 0) {
            if (currentPos < 2) {
                currentPos++;
                mMessage = mMessages[currentPos];
                setMessage(mMessage);
            }
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // Guarded because img_loading stays null when the dialog was never created.
            if (img_loading != null) {
                img_loading.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked after the try block, so the listener is notified even if super.dismiss threw,
        // but only in multi-message mode.
        if (mMessages != null && mMessages.length > 0 && mListener != null) {
            mListener.onProgressDismiss();
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
            if (img_loading != null) {
                img_loading.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface onProgressDismissListener {
        void onProgressDismiss();
    }
}
