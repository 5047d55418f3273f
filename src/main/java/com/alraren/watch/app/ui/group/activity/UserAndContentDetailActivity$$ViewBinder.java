/*
 * Binds the eight views of a UserAndContentDetailActivity by id and sends clicks on four of them
 * to its single onClick method. bind looks up each view as required and casts it into the matching
 * field. For re_top, linear_nick, linear_phone and txt_out_group it also adds a
 * DebouncingOnClickListener that passes the clicked view to target.onClick.
 */
package com.alraren.watch.app.ui.group.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.HeadImageView;

public class UserAndContentDetailActivity$$ViewBinder<T extends UserAndContentDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the given description when the layout lacks the id, so every id
    // listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.member_name, "field 'memberName'");
    target.memberName = finder.castView(view, R.id.member_name, "field 'memberName'");
    view = finder.findRequiredView(source, R.id.re_top, "field 'reTop' and method 'onClick'");
    target.reTop = finder.castView(view, R.id.re_top, "field 'reTop'");
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.linear_nick, "field 'linearNick' and method 'onClick'");
    target.linearNick = finder.castView(view, R.id.linear_nick, "field 'linearNick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.linear_phone, "field 'linearPhone' and method 'onClick'");
    target.linearPhone = finder.castView(view, R.id.linear_phone, "field 'linearPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_out_group, "field 'txtOutGroup' and method 'onClick'");
    target.txtOutGroup = finder.castView(view, R.id.txt_out_group, "field 'txtOutGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivHead = null;
    target.memberName = null;
    target.reTop = null;
    target.tvName = null;
    target.linearNick = null;
    target.tvPhone = null;
    target.linearPhone = null;
    target.txtOutGroup = null;
  }
}
