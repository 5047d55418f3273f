/*
 * Binds the history screen's ListView by id into the activity's list field, and clears that field
 * in unbind.
 */
package com.alraren.watch.app.ui.watch.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class WatchLocusHisActivity$$ViewBinder<T extends com.alraren.watch.app.ui.watch.activity.WatchLocusHisActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.list = null;
  }
}
