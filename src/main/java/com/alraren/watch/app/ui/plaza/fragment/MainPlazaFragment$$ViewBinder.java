/*
 * Connects MainPlazaFragment's two annotated view fields to its layout. bind looks up the list
 * view and its pull-to-refresh frame by id and casts them into the fields. unbind sets both back
 * to null so the fragment stops holding those views.
 */
package com.alraren.watch.app.ui.plaza.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.xlistview.XListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MainPlazaFragment$$ViewBinder<T extends MainPlazaFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rotate_header_list_view, "field 'rotateHeaderListView'");
    target.rotateHeaderListView = finder.castView(view, R.id.rotate_header_list_view, "field 'rotateHeaderListView'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
    target.rotateHeaderListViewFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
  }

  @Override
  public void unbind(T target) {
    target.rotateHeaderListView = null;
    target.rotateHeaderListViewFrame = null;
  }
}
