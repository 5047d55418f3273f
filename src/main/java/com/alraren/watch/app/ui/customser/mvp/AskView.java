/*
 * Chat screen callbacks: replace the message list, append one message, redraw after state changes,
 * report network errors.
 */
package com.alraren.watch.app.ui.customser.mvp;

import com.alraren.watch.app.ui.customser.bean.CsMessage;

import java.util.LinkedList;

public interface AskView extends BaseChatView {
    void setMessages(LinkedList<CsMessage> msgs);
    void addMessage(CsMessage msg);
    void refreshMsg();
    void netWorkError();
}
