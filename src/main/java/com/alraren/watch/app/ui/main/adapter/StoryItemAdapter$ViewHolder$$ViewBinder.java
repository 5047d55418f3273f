/*
 * Connects a StoryItemAdapter row's icon, title, brief and root layout to the views with those
 * ids, and clears all four on unbind.
 */
package com.alraren.watch.app.ui.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class StoryItemAdapter$ViewHolder$$ViewBinder<T extends com.alraren.watch.app.ui.main.adapter.StoryItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if the id is missing. The found view is then
    // cast to the field's declared type, such as RelativeLayout for root.
    view = finder.findRequiredView(source, R.id.iv_story_icon, "field 'ivStoryIcon'");
    target.ivStoryIcon = finder.castView(view, R.id.iv_story_icon, "field 'ivStoryIcon'");
    view = finder.findRequiredView(source, R.id.tv_story_title, "field 'tvStoryTitle'");
    target.tvStoryTitle = finder.castView(view, R.id.tv_story_title, "field 'tvStoryTitle'");
    view = finder.findRequiredView(source, R.id.tv_story_brief, "field 'tvStoryBrief'");
    target.tvStoryBrief = finder.castView(view, R.id.tv_story_brief, "field 'tvStoryBrief'");
    // root is the whole row; StoryItemAdapter sets its click listener on it.
    view = finder.findRequiredView(source, R.id.item_root, "field 'root'");
    target.root = finder.castView(view, R.id.item_root, "field 'root'");
  }

  @Override
  public void unbind(T target) {
    // Releases the row's view references.
    target.ivStoryIcon = null;
    target.tvStoryTitle = null;
    target.tvStoryBrief = null;
    target.root = null;
  }
}
