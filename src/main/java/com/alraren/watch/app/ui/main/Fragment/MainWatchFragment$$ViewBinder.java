/*
 * Binds the seven views that MainWatchFragment declares with @Bind to the matching ids in its
 * inflated layout, and clears them again. ButterKnife calls bind after inflation and unbind when
 * the fragment's view is torn down.
 */
package com.alraren.watch.app.ui.main.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.main.custom.FancyCoverFlow.FancyCoverFlow;

public class MainWatchFragment$$ViewBinder<T extends MainWatchFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source with findRequiredView and then cast to the field's type. A
   * missing id fails the bind with a message that names the field. A wrong type fails the cast in
   * the same way.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fancyCoverFlow, "field 'fancyCoverFlow'");
    target.fancyCoverFlow = finder.castView(view, R.id.fancyCoverFlow, "field 'fancyCoverFlow'");
    view = finder.findRequiredView(source, R.id.btnAddGroup, "field 'btnAddGroup'");
    target.btnAddGroup = finder.castView(view, R.id.btnAddGroup, "field 'btnAddGroup'");
    view = finder.findRequiredView(source, R.id.Linear_more, "field 'LinearMore'");
    target.LinearMore = finder.castView(view, R.id.Linear_more, "field 'LinearMore'");
    view = finder.findRequiredView(source, R.id.layout_has_watch, "field 'layoutHasWatch'");
    target.layoutHasWatch = finder.castView(view, R.id.layout_has_watch, "field 'layoutHasWatch'");
    view = finder.findRequiredView(source, R.id.linearLocate, "field 'linearLocate'");
    target.linearLocate = finder.castView(view, R.id.linearLocate, "field 'linearLocate'");
    view = finder.findRequiredView(source, R.id.linearHome, "field 'linearHome'");
    target.linearHome = finder.castView(view, R.id.linearHome, "field 'linearHome'");
    view = finder.findRequiredView(source, R.id.linearCall, "field 'linearCall'");
    target.linearCall = finder.castView(view, R.id.linearCall, "field 'linearCall'");
  }

  /**
   * Sets every bound field back to null. This is why the fragment's initDevView and getImei check
   * the views for null before using them.
   */
  @Override public void unbind(T target) {
    target.fancyCoverFlow = null;
    target.btnAddGroup = null;
    target.LinearMore = null;
    target.layoutHasWatch = null;
    target.linearLocate = null;
    target.linearHome = null;
    target.linearCall = null;
  }
}
