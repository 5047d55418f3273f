/*
 * Reads the column width once at construction, then sets the grid's span count again on every
 * measure pass, so the number of columns follows the view's width.
 */
package com.alraren.watch.app.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ld.xgdjfir.R;

/**
 * A grid RecyclerView with as many columns as fit its width, each at least android:columnWidth wide.
 */
public class AutoFitRecyclerView extends RecyclerView {
    private final GridLayoutManager manager;
    private final int columnWidth;

    public AutoFitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
        // Falls back to the auto_fit_column_width dimension when the layout gives no
        // android:columnWidth.
        columnWidth = array.getDimensionPixelSize(0, getResources().getDimensionPixelSize(R.dimen.auto_fit_column_width));
        array.recycle();
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Integer division rounds down. With 150 px columns a 400 px view gets 2 spans, and a view
        // narrower than one column still gets 1.
        manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
    }
}
