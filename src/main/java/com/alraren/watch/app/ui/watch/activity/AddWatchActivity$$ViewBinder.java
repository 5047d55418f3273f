/*
 * Binds the add-watch screen's four text fields and its done button into an AddWatchActivity, and
 * clears them again on unbind. bind must run before the activity reads any of those fields.
 */
package com.alraren.watch.app.ui.watch.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ld.xgdjfir.R;

public class AddWatchActivity$$ViewBinder<T extends AddWatchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception carrying the quoted field description when the id is
    // absent from the layout, so binding stops at the first missing id.
    view = (View) finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
    target.etNickname = (EditText) finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    view = (View) finder.findRequiredView(source, R.id.et_sim_num, "field 'etSimNum'");
    target.etSimNum = (EditText) finder.castView(view, R.id.et_sim_num, "field 'etSimNum'");
    view = (View) finder.findRequiredView(source, R.id.et_phone_num, "field 'etPhoneNum'");
    target.etPhoneNum = (EditText) finder.castView(view, R.id.et_phone_num, "field 'etPhoneNum'");
    view = (View) finder.findRequiredView(source, R.id.et_phone_num2, "field 'etPhoneNum2'");
    target.etPhoneNum2 = (EditText) finder.castView(view, R.id.et_phone_num2, "field 'etPhoneNum2'");
    view = (View) finder.findRequiredView(source, R.id.id_add_done, "field 'addDone' and method 'onClick'");
    target.addDone = (Button) finder.castView(view, R.id.id_add_done, "field 'addDone'");
    // Clicks on the done button reach the activity's onClick through a debouncing listener, which
    // drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every bound field, but the click listener stays set on the button view.
   */
  @Override public void unbind(T target) {
    target.etNickname = null;
    target.etSimNum = null;
    target.etPhoneNum = null;
    target.etPhoneNum2 = null;
    target.addDone = null;
  }
}
