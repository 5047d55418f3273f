/*
 * Two flags, refreshing and loading, gate the listener calls, so each call starts only once until
 * its stop method clears the flag. Touch handling grows or shrinks the header by rewriting its
 * content view's layout height. On release it either starts a refresh or collapses the header. The
 * view registers itself as its own scroll listener and passes every scroll callback on to the
 * listener a caller sets, after checking whether the list has come to rest on its last row.
 */
package com.alraren.watch.app.custom.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.xgdjfir.R;

/**
 * A ListView whose first row is a pull-down refresh header and whose last row is a load-more footer. Pulling the
 * header past its height and letting go calls onRefresh until stopRefresh; tapping the footer, or scrolling to it,
 * calls onLoadMore until stopLoadMore. Both are off until enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /** Finger travel per pixel of header growth. */
    private static final float PULL_RATIO = 1.8f;

    /**
     * Its layout height is the header's visible height. A height of 0 hides the header while it
     * stays in the list as row 0.
     */
    private final View headerContent;
    private final TextView headerHint;
    private final TextView headerTime;
    /**
     * The height a pull must pass to trigger a refresh, and also the height the header keeps while
     * refreshing.
     */
    private final int headerHeight;
    private final TextView footerHint;
    private final View footer;
    /**
     * Keeps the footer from being added again when setAdapter is called more than once.
     */
    private boolean footerAdded;

    private IXListViewListener listener;
    /**
     * The caller's scroll listener, which receives each callback after this view's own handling.
     */
    private OnScrollListener scrollListener;
    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    /** Last raw y of the gesture, -1 between gestures. */
    private float lastY = -1;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        // As a header view it takes position 0, so adapter rows appear one position later in the
        // list.
        addHeaderView(header, null, false);

        footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Calls the superclass directly, because this class's own setOnScrollListener only records
        // the caller's listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Added once, here, so that the footer stays after the adapter's rows.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // While a refresh runs, the header keeps its height until stopRefresh collapses it.
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Disabling also clears loading, so a load that was in progress does not block
        // startLoadMore after re-enabling.
        footerHint.setVisibility(enable ? VISIBLE : GONE);
        if (!enable) {
            loading = false;
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(getContext().getString(R.string.xlistview_header_last_time, time));
    }

    /**
     * Callers call this when their refresh work finishes. It resets the hint, collapses the header
     * and allows the next pull to trigger a refresh.
     */
    public void stopRefresh() {
        refreshing = false;
        headerHint.setText(R.string.xlistview_header_hint_normal);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }

    /**
     * Shared by footer taps and the scroll-to-bottom check. The loading flag keeps one load
     * running at a time.
     */
    private void startLoadMore() {
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footerHint.setText(R.string.xlistview_loading);
            listener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // Clamped at zero, because upward moves give negative deltas that could push the height
        // below zero.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If the down event was missed and lastY is still -1, the first move only records
                // a start point, so its delta is 0.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header follows the finger only while the list is at its top. Once the header
                // is visible it also shrinks on upward moves, but an upward move with a hidden
                // header scrolls normally.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // Dividing by PULL_RATIO damps the pull: a 90 px finger move grows the header
                    // by 50 px.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
                    headerHint.setText(getHeaderHeight() > headerHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // Keeps the header row at the top while its height changes.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // On release, a pull past headerHeight starts a refresh and parks the header at
                // headerHeight. A shorter pull collapses to 0.
                if (!refreshing && getHeaderHeight() > 0) {
                    if (pullRefreshEnable && getHeaderHeight() > headerHeight && listener != null) {
                        refreshing = true;
                        headerHint.setText(R.string.xlistview_loading);
                        setHeaderHeight(headerHeight);
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // The event always goes on to ListView, so scrolling and clicks keep working alongside the
        // pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so the load fires when the list comes to
        // rest with the footer row in view.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
