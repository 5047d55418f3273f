/*
 * Connects a CategoryAdapter row's icon, title and clickable container to the views with those ids
 * in the row layout, and clears them on unbind.
 */
package com.alraren.watch.app.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class CategoryAdapter$ViewHolder$$ViewBinder<T extends com.alraren.watch.app.ui.main.adapter.CategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field, when an id is missing from the row; castView then
    // casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ll_category, "field 'llCategory'");
    target.llCategory = finder.castView(view, R.id.ll_category, "field 'llCategory'");
  }

  @Override
  public void unbind(T target) {
    // Clearing releases the row views held by the holder.
    target.ivIcon = null;
    target.title = null;
    target.llCategory = null;
  }
}
