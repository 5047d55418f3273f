/*
 * Binds ChangeInfoAcrivity's etNewInfo field to the et_new_info view, failing if the layout lacks
 * it, and nulls the field again on unbind.
 */
package com.alraren.watch.app.ui.group.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class ChangeInfoAcrivity$$ViewBinder<T extends ChangeInfoAcrivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_new_info, "field 'etNewInfo'");
    target.etNewInfo = finder.castView(view, R.id.et_new_info, "field 'etNewInfo'");
  }

  @Override public void unbind(T target) {
    target.etNewInfo = null;
  }
}
