/*
 * Binds the two EditText fields of AddContactActivity to the et_name and et_phone views;
 * findRequiredView requires each view in the layout, and castView gives it the field's type.
 */
package com.alraren.watch.app.ui.group.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class AddContactActivity$$ViewBinder<T extends AddContactActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
  }

  /**
   * Unbinding nulls both fields so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.etPhone = null;
  }
}
