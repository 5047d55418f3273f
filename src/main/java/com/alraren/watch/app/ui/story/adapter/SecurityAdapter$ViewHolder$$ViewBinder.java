/*
 * Connects each widget field of a SecurityAdapter.ViewHolder to its view in an inflated list row,
 * and releases those fields again. ButterKnife.bind on the holder calls bind with the row as the
 * source, and every lookup goes through the Finder, which fails if a required id is absent from
 * the row. unbind sets the same twelve fields back to null, so the holder no longer references the
 * row's widgets.
 */
package com.alraren.watch.app.ui.story.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class SecurityAdapter$ViewHolder$$ViewBinder<T extends SecurityAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps. findRequiredView finds the view by id in source and throws
   * with the quoted field description if it is missing. castView then casts it to the field's
   * declared type (TextView, Button or ImageView) and names the field if the cast fails. The one
   * local view variable is reused for every pair.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_security_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.id_security_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.id_security_item_num, "field 'num'");
    target.num = finder.castView(view, R.id.id_security_item_num, "field 'num'");
    view = finder.findRequiredView(source, R.id.id_security_item_challenge, "field 'challenge'");
    target.challenge = finder.castView(view, R.id.id_security_item_challenge, "field 'challenge'");
    view = finder.findRequiredView(source, R.id.id_security_item_medal, "field 'medal'");
    target.medal = finder.castView(view, R.id.id_security_item_medal, "field 'medal'");
    view = finder.findRequiredView(source, R.id.id_security_item_iv1, "field 'item_iv1'");
    target.item_iv1 = finder.castView(view, R.id.id_security_item_iv1, "field 'item_iv1'");
    view = finder.findRequiredView(source, R.id.id_security_item_iv2, "field 'item_iv2'");
    target.item_iv2 = finder.castView(view, R.id.id_security_item_iv2, "field 'item_iv2'");
    view = finder.findRequiredView(source, R.id.id_security_item_iv3, "field 'item_iv3'");
    target.item_iv3 = finder.castView(view, R.id.id_security_item_iv3, "field 'item_iv3'");
    view = finder.findRequiredView(source, R.id.id_security_item_iv4, "field 'item_iv4'");
    target.item_iv4 = finder.castView(view, R.id.id_security_item_iv4, "field 'item_iv4'");
    view = finder.findRequiredView(source, R.id.id_security_item_tv1, "field 'item_tv1'");
    target.item_tv1 = finder.castView(view, R.id.id_security_item_tv1, "field 'item_tv1'");
    view = finder.findRequiredView(source, R.id.id_security_item_tv2, "field 'item_tv2'");
    target.item_tv2 = finder.castView(view, R.id.id_security_item_tv2, "field 'item_tv2'");
    view = finder.findRequiredView(source, R.id.id_security_item_tv3, "field 'item_tv3'");
    target.item_tv3 = finder.castView(view, R.id.id_security_item_tv3, "field 'item_tv3'");
    view = finder.findRequiredView(source, R.id.id_security_item_tv4, "field 'item_tv4'");
    target.item_tv4 = finder.castView(view, R.id.id_security_item_tv4, "field 'item_tv4'");
  }

  /**
   * Clears the fields in the same order bind filled them. After this the target cannot reach any
   * row widget until it is bound again.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.num = null;
    target.challenge = null;
    target.medal = null;
    target.item_iv1 = null;
    target.item_iv2 = null;
    target.item_iv3 = null;
    target.item_iv4 = null;
    target.item_tv1 = null;
    target.item_tv2 = null;
    target.item_tv3 = null;
    target.item_tv4 = null;
  }
}
