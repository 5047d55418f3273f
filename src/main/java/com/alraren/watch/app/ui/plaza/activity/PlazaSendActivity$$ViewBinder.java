/*
 * Binds the send screen's comment EditText to PlazaSendActivity.editComment when ButterKnife.bind
 * runs, throwing if the layout lacks that id, and sets the field back to null on unbind.
 */
package com.alraren.watch.app.ui.plaza.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class PlazaSendActivity$$ViewBinder<T extends PlazaSendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_comment, "field 'editComment'");
    target.editComment = finder.castView(view, R.id.edit_comment, "field 'editComment'");
  }

  @Override public void unbind(T target) {
    target.editComment = null;
  }
}
