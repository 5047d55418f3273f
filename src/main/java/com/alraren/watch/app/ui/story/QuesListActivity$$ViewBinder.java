/*
 * Looks up QuesListActivity's question list and its change and send buttons in the activity's
 * layout through ButterKnife, then nulls them again on unbind.
 */
package com.alraren.watch.app.ui.story;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class QuesListActivity$$ViewBinder<T extends QuesListActivity> implements ButterKnife.ViewBinder<T> {
  
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text if the id is absent, so rv_ques_list,
    // btn_change and btn_send must all exist in the bound layout.
    view = finder.findRequiredView(source, R.id.rv_ques_list, "field 'rvQuesList'");
    target.rvQuesList = finder.castView(view, R.id.rv_ques_list, "field 'rvQuesList'");
    view = finder.findRequiredView(source, R.id.btn_change, "field 'btnChange'");
    target.btnChange = finder.castView(view, R.id.btn_change, "field 'btnChange'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
  }

  /**
   * Clearing the three fields stops the activity from holding its views after unbind.
   */
  @Override public void unbind(T target) {
    target.rvQuesList = null;
    target.btnChange = null;
    target.btnSend = null;
  }
}
