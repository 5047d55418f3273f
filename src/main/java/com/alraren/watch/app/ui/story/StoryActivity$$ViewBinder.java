/*
 * Copies the seven story-screen views from the inflated layout into StoryActivity's
 * package-visible fields, and clears them again. bind finds each id with findRequiredView, then
 * castView converts the view to the type of the field it is stored in. unbind sets the same fields
 * back to null.
 */
package com.alraren.watch.app.ui.story;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class StoryActivity$$ViewBinder<T extends com.alraren.watch.app.ui.story.StoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that failure message; castView reuses it if the type does not match.
    view = finder.findRequiredView(source, R.id.iv_story_icon, "field 'ivStoryIcon'");
    target.ivStoryIcon = finder.castView(view, R.id.iv_story_icon, "field 'ivStoryIcon'");
    view = finder.findRequiredView(source, R.id.iv_before, "field 'ivBefore'");
    target.ivBefore = finder.castView(view, R.id.iv_before, "field 'ivBefore'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_next, "field 'ivNext'");
    target.ivNext = finder.castView(view, R.id.iv_next, "field 'ivNext'");
    view = finder.findRequiredView(source, R.id.tv_story_brief, "field 'tvStoryBrief'");
    target.tvStoryBrief = finder.castView(view, R.id.tv_story_brief, "field 'tvStoryBrief'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.btn_play, "field 'btnPlay'");
    target.btnPlay = finder.castView(view, R.id.btn_play, "field 'btnPlay'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the seven fields that bind filled, so the activity no longer refers to those
    // views after unbinding.
    target.ivStoryIcon = null;
    target.ivBefore = null;
    target.tvTitle = null;
    target.ivNext = null;
    target.tvStoryBrief = null;
    target.btnSend = null;
    target.btnPlay = null;
  }
}
