package com.alraren.watch.app.ui.chat.mvp.view;

import com.alraren.watch.app.ui.chat.databean.MessageDataBean;

import java.util.List;

/**
 * Screen side of the chat: receives message lists, single messages, failures.
 */
public interface IChatView {
    void addMessageList(List<MessageDataBean> messDb);

    void addMessage(MessageDataBean messDb);

    void onFialedAction(String result);
}
