/*
 * Inflates its layout into itself and forwards taps on the left and right buttons to a single
 * listener, which callers may set or replace at any time. setTitle changes only the title text.
 */
package com.alraren.watch.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.xgdjfir.R;

/**
 * A title bar with a back button on the left, a title and a button on the right, inflated from view_titlebar.
 */
public class TitlebarView extends RelativeLayout {
    private final TextView title;
    /**
     * Null until setTitleBarClickListener is called, and taps before then are ignored.
     */
    private BtnClickListener listener;

    public interface BtnClickListener {
        void leftClick();

        void rightClick();
    }

    public TitlebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the children to it, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_titlebar, this);
        title = (TextView) findViewById(R.id.titlebar_title);
        findViewById(R.id.titlebar_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after construction still receives
                // the clicks.
                if (listener != null) {
                    listener.leftClick();
                }
            }
        });
        findViewById(R.id.titlebar_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightClick();
                }
            }
        });
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitleBarClickListener(BtnClickListener listener) {
        this.listener = listener;
    }
}
