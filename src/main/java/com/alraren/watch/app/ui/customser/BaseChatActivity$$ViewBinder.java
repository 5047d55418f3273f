/*
 * Binds the three views of BaseChatActivity's chat screen to its fields and clears them again.
 * bind finds each id in the source through the finder, which fails when the view is absent, then
 * casts it to the field's type and stores it.
 */
package com.alraren.watch.app.ui.customser;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.chat.custom.chatinput.ChatInputView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BaseChatActivity$$ViewBinder<T extends com.alraren.watch.app.ui.customser.BaseChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chatInputView, "field 'chatInputView'");
    target.chatInputView = (ChatInputView) finder.castView(view, R.id.chatInputView, "field 'chatInputView'");
    view = finder.findRequiredView(source, R.id.chat_list_view, "field 'chatListView'");
    target.chatListView = (ListView) finder.castView(view, R.id.chat_list_view, "field 'chatListView'");
    view = finder.findRequiredView(source, R.id.chat_view_frame, "field 'chatViewFrame'");
    target.chatViewFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.chat_view_frame, "field 'chatViewFrame'");
  }

  /**
   * Clearing the fields lets the activity drop its view references; they stay null until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.chatInputView = null;
    target.chatListView = null;
    target.chatViewFrame = null;
  }
}
