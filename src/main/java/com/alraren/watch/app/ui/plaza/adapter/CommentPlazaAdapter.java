/*
 * getView inflates listview_item_plaza_comment when no view is recycled and hands the row its
 * comment and position through CommentItemView.bind, so the layout's root must be a
 * CommentItemView. Because the list is held by reference, code that changes it must call
 * notifyDataSetChanged itself.
 */
package com.alraren.watch.app.ui.plaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.plaza.bean.CommentItem;
import com.alraren.watch.app.ui.plaza.mvp.view.CommentItemView;

import java.util.List;

/**
 * Comment rows of a plaza post. It keeps the list it is given by reference.
 */
public class CommentPlazaAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CommentItem> mComments;

    public CommentPlazaAdapter(Context context, List<CommentItem> comments) {
        mContext = context;
        mComments = comments;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mComments == null ? 0 : mComments.size();
    }

    @Override
    public Object getItem(int position) {
        return mComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever comments are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.listview_item_plaza_comment, parent, false);
        }
        ((CommentItemView) v).bind(mComments.get(position), position);
        return v;
    }
}
