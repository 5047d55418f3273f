/*
 * Fills ShowBigImgActivity's single image field: bind looks up R.id.image in source, fails with
 * the field description if it is absent, and casts it to the field's type; unbind sets the field
 * back to null.
 */
package com.alraren.watch.app.ui.chat.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.chat.custom.touchimageview.TouchImageView;

public class ShowBigImgActivity$$ViewBinder<T extends com.alraren.watch.app.ui.chat.activity.ShowBigImgActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
