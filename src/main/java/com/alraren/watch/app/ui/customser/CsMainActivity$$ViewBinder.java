/*
 * Binds the three text entries of CsMainActivity's customer service menu to its fields, failing if
 * an id is missing from the layout, and unbind nulls them again so the activity drops its view
 * references.
 */
package com.alraren.watch.app.ui.customser;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class CsMainActivity$$ViewBinder<T extends com.alraren.watch.app.ui.customser.CsMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up before the cast, so an error message names the field that failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cs_ques, "field 'tvCsQues'");
    target.tvCsQues = (TextView) finder.castView(view, R.id.tv_cs_ques, "field 'tvCsQues'");
    view = finder.findRequiredView(source, R.id.tv_cs_ask, "field 'tvCsAsk'");
    target.tvCsAsk = (TextView) finder.castView(view, R.id.tv_cs_ask, "field 'tvCsAsk'");
    view = finder.findRequiredView(source, R.id.tv_cs_ans, "field 'tvCsAns'");
    target.tvCsAns = (TextView) finder.castView(view, R.id.tv_cs_ans, "field 'tvCsAns'");
  }

  @Override public void unbind(T target) {
    target.tvCsQues = null;
    target.tvCsAsk = null;
    target.tvCsAns = null;
  }
}
