/*
 * Lists one watch's quiz answer history and fetches it page by page through HistoryPresenter,
 * which calls back into this fragment as its HistoryView. The first page is asked for in onCreate,
 * and each pull-up on the XListView asks for the next. Pages are appended to one shared list.
 * Every presenter callback ends the list's loading state. A tap passes the entry to the host
 * HistoryActivity, which opens its answer sheet.
 */
package com.alraren.watch.app.ui.story;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.xlistview.XListView;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.base.BaseFragment;
import com.alraren.watch.app.ui.story.bean.QuesHistory;
import com.alraren.watch.app.ui.story.mvp.HistoryPresenter;
import com.alraren.watch.app.ui.story.mvp.HistoryView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The quiz answer history of one watch, paged by pulling up. A tapped entry opens its answer sheet.
 */
public class HistoryFragment extends BaseFragment implements HistoryView {

    private static final String ARG_WATCH = "watch_id";

    /**
     * Injected in onCreate and handed to the presenter there, so injection must come first.
     */
    @Inject WatchApi mApi;

    private XListView mListView;
    private HistoryPresenter mPresenter;
    /**
     * Grows with every page and is never cleared, so the list only ever adds entries.
     */
    private final List<QuesHistory> mData = new ArrayList<>();
    private final HistoryAdapter mAdapter = new HistoryAdapter();

    public static HistoryFragment newInstance(String watchId) {
        HistoryFragment f = new HistoryFragment();
        Bundle b = new Bundle();
        b.putString(ARG_WATCH, watchId);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KwatchApp.getNetComponent(getActivity()).inject(this);
        // The first page is asked for before onCreateView, so setData may run while mListView is
        // still null; stopLoading checks for that.
        mPresenter = new HistoryPresenter(mApi, getArguments().getString(ARG_WATCH), this);
        mPresenter.loadMore();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_history, container, false);
        mListView = (XListView) v.findViewById(R.id.lv_history);
        // Only load-more paging is used, which is why onRefresh below does nothing.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {}

            @Override
            public void onLoadMore() {
                mPresenter.loadMore();
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the list header
                int index = position - 1;
                // The range check also drops any position past the loaded entries. The host must
                // be a HistoryActivity, or the cast throws.
                if (index >= 0 && index < mData.size()) {
                    ((HistoryActivity) getActivity()).onHisItemClick(mData.get(index));
                }
            }
        });
        return v;
    }

    @Override
    public void setData(List<QuesHistory> game_history) {
        // Appends the page, so the presenter must send each page only once.
        mData.addAll(game_history);
        mAdapter.notifyDataSetChanged();
        stopLoading();
    }

    @Override
    public void showNoMoreMsg() {
        // Skips the message when the fragment is no longer attached, since getString needs a
        // context.
        if (!isAdded()) return;
        showToast(getString(R.string.no_more_history));
        stopLoading();
    }

    @Override
    public void showNetWorkError() {
        if (!isAdded()) return;
        showToast(getString(R.string.open_net));
        stopLoading();
    }

    /**
     * mListView is null until onCreateView has run, so early callbacks skip it.
     */
    private void stopLoading() {
        if (mListView != null) {
            mListView.stopLoadMore();
        }
    }

    /** The server sends the time as seconds since the epoch. */
    private static String formatTime(String seconds) {
        // Seconds are scaled to milliseconds, so "90" becomes 90000 ms after the epoch and is then
        // formatted in the device's time zone. Non-numeric input, and also null, makes parseLong
        // throw NumberFormatException and is shown as it came.
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    private class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
            }
            QuesHistory h = mData.get(position);
            ((TextView) convertView.findViewById(R.id.tv_history_time)).setText(formatTime(h.getTimeStamp()));
            ((TextView) convertView.findViewById(R.id.tv_history_num)).setText(getString(R.string.history_num, h.getNum()));
            return convertView;
        }
    }
}
