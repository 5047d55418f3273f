/*
 * Reads Bimp's shared selection on every call instead of keeping a copy, so the grid shows the
 * current selection after notifyDataSetChanged.
 */
package com.alraren.watch.app.ui.plaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.utils.Bimp;

/**
 * Grid of the pictures picked for a new post, from Bimp's selection, followed by an "add" cell
 * while fewer than MAX_PICTURES are picked.
 */
public class PictureAdapter extends BaseAdapter {
    private static final int MAX_PICTURES = 5;
    private final Context mContext;

    public PictureAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // One extra cell serves as the add button while below the limit: three pictures give four
        // cells, while five give five cells and no add cell.
        int size = Bimp.getTempSelectBitmap().size();
        return size < MAX_PICTURES ? size + 1 : size;
    }

    @Override
    public Object getItem(int position) {
        // The add cell's position equals the selection size, and it has no item, so this returns
        // null.
        return position < Bimp.getTempSelectBitmap().size() ? Bimp.getTempSelectBitmap().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_plaza_picture, parent, false);
        }
        ImageView image = (ImageView) v.findViewById(R.id.iv_picture);
        // Recycled views are rebound every time, because a cell may come back as the add cell or
        // as a picture.
        if (position == Bimp.getTempSelectBitmap().size()) {
            image.setImageResource(R.drawable.icon_add_picture);
        } else {
            image.setImageBitmap(Bimp.getTempSelectBitmap().get(position).getBitmap());
        }
        return v;
    }
}
