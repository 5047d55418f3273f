/*
 * List adapter for the track-history screen, one row per day, binding a formatted date and a text
 * of the GPS and LBS counts from each LocusDateNumResult. changeData swaps the whole list and
 * redraws the rows; getView reuses recycled rows and only inflates when none is given.
 */
package com.alraren.watch.app.ui.watch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.watch.bean.LocusDateNumResult;
import com.alraren.watch.app.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the track-history list: one day each, with its GPS and LBS fix counts.
 */
public class WatchLocateHisAdapter extends BaseAdapter {
    private List<LocusDateNumResult> mData = new ArrayList<>();

    /**
     * Stores the given list itself rather than a copy, so the adapter reads whatever the caller's
     * list holds at the next redraw.
     */
    public void changeData(List<LocusDateNumResult> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public LocusDateNumResult getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_locate_his, parent, false);
        }
        // The timestamp is cast to long before it is multiplied by 1000, so seconds such as
        // 1470000000 become milliseconds in long arithmetic instead of overflowing int.
        LocusDateNumResult item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(
                DateUtil.date2String((long) item.getTimestamp() * 1000, "yyyy年MM月dd日"));
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(
                parent.getContext().getString(R.string.locus_date_num, item.getGps_num(), item.getLbs_num()));
        return convertView;
    }
}
