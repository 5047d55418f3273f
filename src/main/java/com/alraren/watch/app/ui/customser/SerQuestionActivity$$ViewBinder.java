/*
 * Binds the five views of SerQuestionActivity's layout into the activity's fields: the back image,
 * the segmented group, the problem list and the two tab radio buttons. unbind clears them again.
 * Each lookup goes through findRequiredView, so a missing id fails with the named field, and
 * castView fails if the view has another type.
 */
package com.alraren.watch.app.ui.customser;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.custom.xlistview.XListView;

import info.hoang8f.android.segmented.SegmentedGroup;

public class SerQuestionActivity$$ViewBinder<T extends SerQuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.segmented, "field 'segmented'");
    target.segmented = (SegmentedGroup) finder.castView(view, R.id.segmented, "field 'segmented'");
    view = finder.findRequiredView(source, R.id.problem_list, "field 'problemList'");
    target.problemList = (XListView) finder.castView(view, R.id.problem_list, "field 'problemList'");
    view = finder.findRequiredView(source, R.id.btn_to_sol, "field 'btnToSol'");
    target.btnToSol = (RadioButton) finder.castView(view, R.id.btn_to_sol, "field 'btnToSol'");
    view = finder.findRequiredView(source, R.id.btn_solving, "field 'btnSolving'");
    target.btnSolving = (RadioButton) finder.castView(view, R.id.btn_solving, "field 'btnSolving'");
  }

  /**
   * Nulls every bound field, so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.segmented = null;
    target.problemList = null;
    target.btnToSol = null;
    target.btnSolving = null;
  }
}
