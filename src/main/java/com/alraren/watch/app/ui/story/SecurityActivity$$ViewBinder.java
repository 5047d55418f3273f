/*
 * Looks up SecurityActivity's title bar and list view in its layout through ButterKnife, then
 * nulls both on unbind.
 */
package com.alraren.watch.app.ui.story;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.TitlebarView;

public class SecurityActivity$$ViewBinder<T extends SecurityActivity> implements ButterKnife.ViewBinder<T> {
  
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_security_title, "field 'title'");
    target.title = finder.castView(view, R.id.id_security_title, "field 'title'");
    // Both id_security_title and id_security_lv must be present, or findRequiredView fails and
    // names the field.
    view = finder.findRequiredView(source, R.id.id_security_lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.id_security_lv, "field 'lv'");
  }

  /**
   * Clearing the fields stops the activity from holding its views after unbind.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.lv = null;
  }
}
