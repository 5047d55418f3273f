/*
 * Binds the five views of the track screen by id into the activity's fields and clears them again.
 * Each lookup uses findRequiredView, so a layout without one of these ids fails at bind time, with
 * the quoted field name in the error.
 */
package com.alraren.watch.app.ui.watch.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.ld.xgdjfir.R;

public class WatchLocusActivity$$ViewBinder<T extends com.alraren.watch.app.ui.watch.activity.WatchLocusActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
    view = finder.findRequiredView(source, R.id.txtGpsInfo, "field 'txtGpsInfo'");
    target.txtGpsInfo = finder.castView(view, R.id.txtGpsInfo, "field 'txtGpsInfo'");
    view = finder.findRequiredView(source, R.id.img_loading, "field 'imgLoading'");
    target.imgLoading = finder.castView(view, R.id.img_loading, "field 'imgLoading'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.linearTip, "field 'linearTip'");
    target.linearTip = finder.castView(view, R.id.linearTip, "field 'linearTip'");
  }

  /**
   * Nulls the same five fields that bind filled, so the activity stops holding on to the views.
   */
  @Override public void unbind(T target) {
    target.map = null;
    target.txtGpsInfo = null;
    target.imgLoading = null;
    target.message = null;
    target.linearTip = null;
  }
}
