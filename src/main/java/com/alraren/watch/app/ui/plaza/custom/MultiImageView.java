/*
 * Lays out a post's picture URLs as rows of three equal-width square cells built by setList, each
 * loaded through the shared ImageLoader. A tap on a cell goes to the listener set by
 * setOnItemClickListener, with the cell's index in the list that was passed in. A listener set
 * after setList still takes effect, because each cell's click handler reads the field at the time
 * of the tap.
 */
package com.alraren.watch.app.ui.plaza.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alraren.watch.app.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of a post's pictures, three square cells a row; a tap reports the cell and its index.
 */
public class MultiImageView extends LinearLayout {
    private static final int COLUMNS = 3;
    private final int mSpacing;
    private OnItemClickListener mOnItemClickListener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 4 dp converted to pixels, used both between rows and after each cell; at density 2.0
        // this is 8 px.
        mSpacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Rebuilds every row from scratch on each call. An empty list leaves the view empty; the list
     * must not be null.
     */
    public void setList(List<String> urls) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            // A new row starts at indices 0, 3, 6 and so on. With 5 URLs the rows hold 3 and 2
            // cells; the cells of the short row still take one third of the width each, because
            // the row's weight sum stays 3.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(COLUMNS);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a top gap, so no spacing sits above the grid.
                rowParams.topMargin = i == 0 ? 0 : mSpacing;
                addView(row, rowParams);
            }
            LayoutParams cellParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            // Every cell, including the last in a row, takes the same right margin, so all cells
            // in all rows keep one width.
            cellParams.rightMargin = mSpacing;
            // row is never null here, because index 0 always creates the first row.
            row.addView(createCell(urls.get(i), i), cellParams);
        }
    }

    private ImageView createCell(String url, final int position) {
        ImageView cell = new SquareImageView(getContext());
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // position is the index into the URL list given to setList, not into the row.
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        ImageLoader.getInstance().displayImage(url, cell, AppConfig.getDisplayImage());
        return cell;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed as the height too, so each cell is as tall as it is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
