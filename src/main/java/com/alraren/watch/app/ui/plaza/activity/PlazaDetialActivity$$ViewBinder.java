/*
 * Binds the four views of the plaza detail layout to PlazaDetialActivity's fields when
 * ButterKnife.bind runs on that activity. bind looks up each id in the source and casts the view
 * to its field's type, and unbind sets the same four fields back to null.
 */
package com.alraren.watch.app.ui.plaza.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class PlazaDetialActivity$$ViewBinder<T extends PlazaDetialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the inflated layout, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.et_input_txt, "field 'etInputTxt'");
    target.etInputTxt = finder.castView(view, R.id.et_input_txt, "field 'etInputTxt'");
    view = finder.findRequiredView(source, R.id.btn_send_txt, "field 'btnSendTxt'");
    target.btnSendTxt = finder.castView(view, R.id.btn_send_txt, "field 'btnSendTxt'");
    view = finder.findRequiredView(source, R.id.ll_input, "field 'llInput'");
    target.llInput = finder.castView(view, R.id.ll_input, "field 'llInput'");
    view = finder.findRequiredView(source, R.id.chat_list_view, "field 'chatListView'");
    target.chatListView = finder.castView(view, R.id.chat_list_view, "field 'chatListView'");
  }

  @Override public void unbind(T target) {
    target.etInputTxt = null;
    target.btnSendTxt = null;
    target.llInput = null;
    target.chatListView = null;
  }
}
