/*
 * Finds the question text view inside one inflated list item for the adapter's ViewHolder and
 * clears it on unbind.
 */
package com.alraren.watch.app.ui.story;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class QuesListActivity$QuestListAdapter$ViewHolder$$ViewBinder<T extends QuesListActivity.QuestListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tv_ques must exist in the item layout, or binding fails and names field tvQues.
    view = finder.findRequiredView(source, R.id.tv_ques, "field 'tvQues'");
    target.tvQues = finder.castView(view, R.id.tv_ques, "field 'tvQues'");
  }

  @Override public void unbind(T target) {
    target.tvQues = null;
  }
}
