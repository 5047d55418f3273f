/*
 * Binds CategoryActivity's lvContent field to the XListView with id lv_content and fails at bind
 * time if the layout lacks that view. unbind sets the field back to null so the activity no longer
 * holds the view.
 */
package com.alraren.watch.app.ui.story;

import android.view.View;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.xlistview.XListView;

public class CategoryActivity$$ViewBinder<T extends CategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_content, "field 'lvContent'");
    target.lvContent = finder.<XListView>castView(view, R.id.lv_content, "field 'lvContent'");
  }

  @Override public void unbind(T target) {
    target.lvContent = null;
  }
}
