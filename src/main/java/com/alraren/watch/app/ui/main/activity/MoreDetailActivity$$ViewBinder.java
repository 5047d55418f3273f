/*
 * Connects MoreDetailActivity's three view fields to the views with matching ids in its layout,
 * and clears them again on unbind.
 */
package com.alraren.watch.app.ui.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.JustifyTextView;

public class MoreDetailActivity$$ViewBinder<T extends com.alraren.watch.app.ui.main.activity.MoreDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps. findRequiredView fails with the quoted field name when the id is
    // absent, and castView then casts the view to the field's own type.
    view = finder.findRequiredView(source, R.id.iv_gps, "field 'ivGps'");
    target.ivGps = finder.castView(view, R.id.iv_gps, "field 'ivGps'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.txt_member, "field 'txtMember'");
    target.txtMember = finder.castView(view, R.id.txt_member, "field 'txtMember'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's hold on its views.
    target.ivGps = null;
    target.tvContent = null;
    target.txtMember = null;
  }
}
