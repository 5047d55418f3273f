/*
 * Binds the five row views of a group member item onto a MemberAdapter.ViewHolder and releases
 * them again. bind looks up each view by its id in source and assigns it, cast, to the matching
 * holder field; findRequiredView fails when an id is absent from the layout. unbind nulls the same
 * five fields, so the holder stops referencing row views once unbound.
 */
package com.alraren.watch.app.ui.group.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.HeadImageView;

public class MemberAdapter$ViewHolder$$ViewBinder<T extends MemberAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the description the finder reports when this id is missing or the
    // cast to the field's type fails.
    view = finder.findRequiredView(source, R.id.iv_add_contact, "field 'ivAddContact'");
    target.ivAddContact = finder.castView(view, R.id.iv_add_contact, "field 'ivAddContact'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ll_member, "field 'llMember'");
    target.llMember = finder.castView(view, R.id.ll_member, "field 'llMember'");
    view = finder.findRequiredView(source, R.id.reBg, "field 'reBg'");
    target.reBg = finder.castView(view, R.id.reBg, "field 'reBg'");
  }

  /**
   * Clears exactly the fields that bind set, so these two methods must stay in step when a field
   * is added.
   */
  @Override public void unbind(T target) {
    target.ivAddContact = null;
    target.ivHead = null;
    target.tvName = null;
    target.llMember = null;
    target.reBg = null;
  }
}
