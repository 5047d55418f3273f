/*
 * Fills the icon and name views of one game category cell into a GameCategoryAdapter ViewHolder.
 * Each is a required lookup that fails on a missing id. unbind clears both so the holder stops
 * referencing the cell's views.
 */
package com.alraren.watch.app.ui.story;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class GameActivity$GameCategoryAdapter$ViewHolder$$ViewBinder<T extends GameActivity.GameCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_game_icon, "field 'ivGameIcon'");
    target.ivGameIcon = finder.<ImageView>castView(view, R.id.iv_game_icon, "field 'ivGameIcon'");
    view = finder.findRequiredView(source, R.id.tv_game_name, "field 'tvGameName'");
    target.tvGameName = finder.<TextView>castView(view, R.id.tv_game_name, "field 'tvGameName'");
  }

  @Override public void unbind(T target) {
    target.ivGameIcon = null;
    target.tvGameName = null;
  }
}
