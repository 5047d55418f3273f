/*
 * Fills the icon, title and brief views of one story list row into a CategoryActivity ItemAdapter
 * ViewHolder. Each lookup is required, so a row layout missing any of these ids fails when the
 * holder is built.
 */
package com.alraren.watch.app.ui.story;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class CategoryActivity$ItemAdapter$ViewHolder$$ViewBinder<T extends CategoryActivity.ItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_story_icon, "field 'ivStoryIcon'");
    target.ivStoryIcon = finder.<ImageView>castView(view, R.id.iv_story_icon, "field 'ivStoryIcon'");
    view = finder.findRequiredView(source, R.id.tv_story_title, "field 'tvStoryTitle'");
    target.tvStoryTitle = finder.<TextView>castView(view, R.id.tv_story_title, "field 'tvStoryTitle'");
    view = finder.findRequiredView(source, R.id.tv_story_brief, "field 'tvStoryBrief'");
    target.tvStoryBrief = finder.<TextView>castView(view, R.id.tv_story_brief, "field 'tvStoryBrief'");
  }

  /**
   * Clears all three references so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.ivStoryIcon = null;
    target.tvStoryTitle = null;
    target.tvStoryBrief = null;
  }
}
