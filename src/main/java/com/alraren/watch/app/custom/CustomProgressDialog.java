/*
 * Loading dialog with a spinning image and a line of text. The text starts as the constructor
 * message, or as the first entry when setMessages was called before the dialog was created. Each
 * run() call then steps to a later message. show, dismiss and cancel catch and print any
 * exception. dismiss also stops the spin and, only when a message array is set, notifies an
 * optional listener.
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

public class CustomProgressDialog extends BaseDialog implements Runnable {
    private ImageView img_loading;
    private TextView tvMessage;
    /**
     * Text shown when no message array is set; run() overwrites it with the message it moves to.
     */
    private String mMessage;
    private String[] mMessages;
    /**
     * Index of the message currently shown. It starts at 0 and run() raises it to at most 2.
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
    public CustomProgressDialog(Context context, String message) {
        super(context, R.style.progressDialog);
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.view_progress_dialog_horizontal);
        tvMessage = (TextView) findViewById(R.id.message);
        img_loading = (ImageView) findViewById(R.id.img_loading);
        // setMessages must be called before the first show() for its first entry to appear here.
        if (mMessages != null && mMessages.length > 0) {
            tvMessage.setText(mMessages[0]);
        } else {
            tvMessage.setText(mMessage);
        }
        // Turns the image a full circle about its centre every 1200 ms, repeating forever. The
        // linear interpolator keeps the speed constant.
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
     * Works only after onCreate, because tvMessage is null until the dialog is first shown.
     */
    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setMessages(String... messages) {
        mMessages = messages;
    }

    /**
     * Moves to the next message, capped at index 2: the first call shows mMessages[1], the second
     * mMessages[2], and later calls do nothing. Two calls therefore need at least three entries.
     * It updates a TextView, so it must run on the UI thread.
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
            // The image is null if the dialog was never created, so it is checked before clearing
            // the animation.
            if (img_loading != null) {
                img_loading.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when super.dismiss threw, but notifies only when a message array was set.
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
