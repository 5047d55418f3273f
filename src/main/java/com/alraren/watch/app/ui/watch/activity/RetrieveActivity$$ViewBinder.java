/*
 * Binds the retrieve screen's code field, confirm button and title bar into a RetrieveActivity,
 * and nulls all three on unbind.
 */
package com.alraren.watch.app.ui.watch.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.TitlebarView;

public class RetrieveActivity$$ViewBinder<T extends RetrieveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.id_verfication_ed, "field 'verfication_ed'");
    target.verfication_ed = (EditText) finder.castView(view, R.id.id_verfication_ed, "field 'verfication_ed'");
    // The confirm button is both a field and a click target. A debouncing listener forwards its
    // clicks to sure() and drops rapid repeats.
    view = (View) finder.findRequiredView(source, R.id.id_sure, "field 'sure' and method 'sure'");
    target.sure = (Button) finder.castView(view, R.id.id_sure, "field 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sure();
      }
    });
    // The title bar is bound after the button, so if the title bar id is missing, binding fails
    // only after the click listener is already set.
    view = (View) finder.findRequiredView(source, R.id.id_title_retrieve, "field 'titlebar'");
    target.titlebar = (TitlebarView) finder.castView(view, R.id.id_title_retrieve, "field 'titlebar'");
  }

  @Override public void unbind(T target) {
    target.verfication_ed = null;
    target.sure = null;
    target.titlebar = null;
  }
}
