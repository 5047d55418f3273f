/*
 * Binds the two views of AdvertActivity's layout to its fields. bind looks up each id in the
 * source and casts the view to the field's type, and unbind sets both fields back to null.
 */
package com.alraren.watch.app.ui.story;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.TitlebarView;

public class AdvertActivity$$ViewBinder<T extends AdvertActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, and its message names the field.
    view = finder.findRequiredView(source, R.id.id_title_advert, "field 'titlebar'");
    target.titlebar = finder.<TitlebarView>castView(view, R.id.id_title_advert, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.id_advert_web, "field 'web'");
    target.web = finder.<WebView>castView(view, R.id.id_advert_web, "field 'web'");
  }

  @Override public void unbind(T target) {
    target.titlebar = null;
    target.web = null;
  }
}
