/*
 * Supplies plaza posts to a list view. It reads from the list it was handed, inflates the row
 * layout only when no view is offered for reuse, and then gives each row its post, the presenter
 * and the position. It keeps the caller's list reference, so changes made to that list appear
 * after notifyDataSetChanged. The presenter must be set before rows are bound, or rows receive
 * null.
 */
package com.alraren.watch.app.ui.plaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.plaza.bean.PlazaItemData;
import com.alraren.watch.app.ui.plaza.mvp.presenter.PlazaPresenter;
import com.alraren.watch.app.ui.plaza.mvp.view.PlazaItemView;

import java.util.List;

public class PlazaAdapter extends BaseAdapter {

    public List<PlazaItemData> mPlazaItemData;
    private Context mContext;
    private PlazaPresenter mPresenter;


    public PlazaPresenter getmPresenter() {
        return mPresenter;
    }

    public void setmPresenter(PlazaPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }


    public PlazaAdapter(Context context, List<PlazaItemData> data) {
        this.mContext = context;
        mPlazaItemData = data;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows.
        return mPlazaItemData == null ? 0 : mPlazaItemData.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlazaItemData == null ? null : mPlazaItemData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they shift when posts are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = newView(position, parent);
        }
        bindView(v, mPresenter, position);
        return v;
    }





    private void bindView(View view, PlazaPresenter presenter, int position) {
        // A row whose root view is not a PlazaItemView is returned without data.
        if (view instanceof PlazaItemView) {
            PlazaItemView item = (PlazaItemView) view;
            item.bind(mPlazaItemData.get(position), presenter, position);
            
        }
    }

    /**
     * 如果convertView为null调用，类似getView方法
     *
     * @param position
     * @param parent
     * @return
     */
    private View newView(int position, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.listview_item_plaza_main, parent, false);
    }


}
