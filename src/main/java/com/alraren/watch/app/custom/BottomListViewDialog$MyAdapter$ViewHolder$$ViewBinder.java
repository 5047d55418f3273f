/*
 * ButterKnife binder for the group-list row holder. It sets the holder's tv_name to the
 * R.id.tv_name view inside the row, and findRequiredView throws when the row has no such view.
 * unbind clears the field again.
 */
package com.alraren.watch.app.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class BottomListViewDialog$MyAdapter$ViewHolder$$ViewBinder<T extends BottomListViewDialog.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    }

    @Override
    public void unbind(T target) {
        target.tv_name = null;
    }
}
