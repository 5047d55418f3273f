/*
 * Binds the two TextViews of a question row, tv_ques_id and tv_time, into
 * QuestionAdapter.ViewHolder, whose constructor triggers this through ButterKnife.bind with the
 * inflated row. unbind clears both fields.
 */
package com.alraren.watch.app.ui.customser;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class SerQuestionActivity$QuestionAdapter$ViewHolder$$ViewBinder<T extends SerQuestionActivity.QuestionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ques_id, "field 'tvQuesId'");
    target.tvQuesId = (TextView) finder.castView(view, R.id.tv_ques_id, "field 'tvQuesId'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  @Override public void unbind(T target) {
    target.tvQuesId = null;
    target.tvTime = null;
  }
}
