/*
 * Binds the group detail screen's views into GroupDetailActivity's fields and wires four rows to
 * its onClick handler. bind must run after the layout is set, because every lookup is required,
 * and unbind clears the same ten fields afterwards.
 */
package com.alraren.watch.app.ui.group.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ld.xgdjfir.R;

public class GroupDetailActivity$$ViewBinder<T extends com.alraren.watch.app.ui.group.activity.GroupDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step finds a view by id in source, casts it to the field's type and assigns it.
   * ButterKnife's findRequiredView throws, quoting the description, if an id is absent from the
   * layout, so every listed id must exist. The single view variable is reused, so each listener is
   * attached before the next lookup replaces it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.tv_group_id, "field 'tvGroupId'");
    target.tvGroupId = finder.castView(view, R.id.tv_group_id, "field 'tvGroupId'");
    view = finder.findRequiredView(source, R.id.tv_group_pwd, "field 'tvGroupPwd'");
    target.tvGroupPwd = finder.castView(view, R.id.tv_group_pwd, "field 'tvGroupPwd'");
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName'");
    target.tvGroupName = finder.castView(view, R.id.tv_group_name, "field 'tvGroupName'");
    view = finder.findRequiredView(source, R.id.rl_change_name, "field 'rlChangeName' and method 'onClick'");
    target.rlChangeName = finder.castView(view, R.id.rl_change_name, "field 'rlChangeName'");
    // The debouncing listener drops rapid repeated taps. The same forwarding is repeated for
    // rl_group_ma, rl_change_pic and rl_invite, and target.onClick then tells the rows apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_enter, "field 'ivEnter'");
    target.ivEnter = finder.castView(view, R.id.iv_enter, "field 'ivEnter'");
    view = finder.findRequiredView(source, R.id.rl_group_ma, "field 'rlGroupMa' and method 'onClick'");
    target.rlGroupMa = finder.castView(view, R.id.rl_group_ma, "field 'rlGroupMa'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_enter2, "field 'ivEnter2'");
    target.ivEnter2 = finder.castView(view, R.id.iv_enter2, "field 'ivEnter2'");
    view = finder.findRequiredView(source, R.id.rl_change_pic, "field 'rlChangePic' and method 'onClick'");
    target.rlChangePic = finder.castView(view, R.id.rl_change_pic, "field 'rlChangePic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_invite, "field 'rlInvite' and method 'onClick'");
    target.rlInvite = finder.castView(view, R.id.rl_invite, "field 'rlInvite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are dropped; the click listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.gridView = null;
    target.tvGroupId = null;
    target.tvGroupPwd = null;
    target.tvGroupName = null;
    target.rlChangeName = null;
    target.ivEnter = null;
    target.rlGroupMa = null;
    target.ivEnter2 = null;
    target.rlChangePic = null;
    target.rlInvite = null;
  }
}
