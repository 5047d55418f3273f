/*
 * Binds GameActivity's rvGameCategory field to the AutoFitRecyclerView with id rv_game_category,
 * failing during bind if that view is missing. unbind sets the field back to null.
 */
package com.alraren.watch.app.ui.story;

import android.view.View;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.AutoFitRecyclerView;

public class GameActivity$$ViewBinder<T extends GameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_game_category, "field 'rvGameCategory'");
    target.rvGameCategory = finder.<AutoFitRecyclerView>castView(view, R.id.rv_game_category, "field 'rvGameCategory'");
  }

  @Override public void unbind(T target) {
    target.rvGameCategory = null;
  }
}
