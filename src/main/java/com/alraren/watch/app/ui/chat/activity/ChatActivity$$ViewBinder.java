/*
 * Fills ChatActivity's seven view fields from a view hierarchy and clears them again. bind looks
 * up each id in source, then casts the found view to the type of the field it fills; unbind sets
 * every one of those fields back to null, after which the activity must not use them.
 */
package com.alraren.watch.app.ui.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.chat.custom.KeyboardDetectorRelativeLayout;
import com.alraren.watch.app.ui.chat.custom.chatinput.ChatInputView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ChatActivity$$ViewBinder<T extends com.alraren.watch.app.ui.chat.activity.ChatActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing, so a layout
   * lacking any of these ids stops binding at that field; castView then converts the view to the
   * field's declared type.
   */
  @Override public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chatInputView, "field 'chatInputView'");
    target.chatInputView = finder.castView(view, R.id.chatInputView, "field 'chatInputView'");
    view = finder.findRequiredView(source, R.id.chat_list_view, "field 'chatListView'");
    target.chatListView = finder.castView(view, R.id.chat_list_view, "field 'chatListView'");
    view = finder.findRequiredView(source, R.id.chat_view_frame, "field 'chatViewFrame'");
    target.chatViewFrame = finder.castView(view, R.id.chat_view_frame, "field 'chatViewFrame'");
    view = finder.findRequiredView(source, R.id.mic_image, "field 'micImage'");
    target.micImage = finder.castView(view, R.id.mic_image, "field 'micImage'");
    view = finder.findRequiredView(source, R.id.recording_hint, "field 'recordingHint'");
    target.recordingHint = finder.castView(view, R.id.recording_hint, "field 'recordingHint'");
    view = finder.findRequiredView(source, R.id.view_talk, "field 'viewTalk'");
    target.viewTalk = finder.castView(view, R.id.view_talk, "field 'viewTalk'");
    view = finder.findRequiredView(source, R.id.chatLayout, "field 'chatLayout'");
    target.chatLayout = finder.castView(view, R.id.chatLayout, "field 'chatLayout'");
  }

  /**
   * Clears the same seven fields that bind set, dropping the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.chatInputView = null;
    target.chatListView = null;
    target.chatViewFrame = null;
    target.micImage = null;
    target.recordingHint = null;
    target.viewTalk = null;
    target.chatLayout = null;
  }
}
