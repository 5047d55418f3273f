/*
 * Binds the group login screen's id and password fields and its login button into
 * GroupLoginActivity, forwarding debounced button taps to its no-argument onClick; unbind clears
 * the three fields.
 */
package com.alraren.watch.app.ui.group.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ld.xgdjfir.R;

public class GroupLoginActivity$$ViewBinder<T extends com.alraren.watch.app.ui.group.activity.GroupLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if its id is absent from the layout. The listener forwards without
   * the view, matching the parameterless onClick in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_group_id, "field 'etGroupId'");
    target.etGroupId = finder.castView(view, R.id.et_group_id, "field 'etGroupId'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etGroupId = null;
    target.etPwd = null;
    target.btnLogin = null;
  }
}
