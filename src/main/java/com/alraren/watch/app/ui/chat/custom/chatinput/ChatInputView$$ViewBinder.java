/*
 * ButterKnife binder for ChatInputView: bind looks up the five child views by id within source,
 * casts each to its field's type and stores it on the target, and unbind sets the same five fields
 * back to null.
 */
package com.alraren.watch.app.ui.chat.custom.chatinput;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;

public class ChatInputView$$ViewBinder<T extends ChatInputView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and castView names the field when the view's
    // class does not match, so a layout lacking any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.btn_send_txt, "field 'btnTxtSend'");
    target.btnTxtSend = (Button) finder.castView(view, R.id.btn_send_txt, "field 'btnTxtSend'");
    view = finder.findRequiredView(source, R.id.btn_switch_input_type, "field 'btnSwitchInputType'");
    target.btnSwitchInputType = (ImageButton) finder.castView(view, R.id.btn_switch_input_type, "field 'btnSwitchInputType'");
    view = finder.findRequiredView(source, R.id.et_input_txt, "field 'etInputTxt'");
    target.etInputTxt = (EditText) finder.castView(view, R.id.et_input_txt, "field 'etInputTxt'");
    view = finder.findRequiredView(source, R.id.btn_add_pic, "field 'btnAddPic'");
    target.btnAddPic = (ImageButton) finder.castView(view, R.id.btn_add_pic, "field 'btnAddPic'");
    view = finder.findRequiredView(source, R.id.btn_input_sound, "field 'btnInputSound'");
    target.btnInputSound = (TextView) finder.castView(view, R.id.btn_input_sound, "field 'btnInputSound'");
  }

  @Override public void unbind(T target) {
    target.btnTxtSend = null;
    target.btnSwitchInputType = null;
    target.etInputTxt = null;
    target.btnAddPic = null;
    target.btnInputSound = null;
  }
}
