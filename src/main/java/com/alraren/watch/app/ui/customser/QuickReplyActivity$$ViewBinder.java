/*
 * Binds QuickReplyActivity's lv_content view into its lvContent field as an XListView and clears
 * the field on unbind. findRequiredView fails with the quoted field name if the view is missing.
 */
package com.alraren.watch.app.ui.customser;

import android.view.View;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.xlistview.XListView;

public class QuickReplyActivity$$ViewBinder<T extends QuickReplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_content, "field 'lvContent'");
    target.lvContent = (XListView) finder.castView(view, R.id.lv_content, "field 'lvContent'");
  }

  @Override public void unbind(T target) {
    target.lvContent = null;
  }
}
