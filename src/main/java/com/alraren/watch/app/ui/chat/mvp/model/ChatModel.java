/*
 * Declares the two network operations behind chat: fetching a group's message history and sending
 * one message. Each reports its result through the HttpServiceInterface callback it is given.
 */
package com.alraren.watch.app.ui.chat.mvp.model;

import android.content.Context;

import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.request.GroupMessageRecvRequest;
import com.alraren.watch.app.net.http.request.GroupMessageSendRequest;

public interface ChatModel {
    void loadChatMessFromNet(Context c, GroupMessageRecvRequest request, HttpServiceInterface linster);

    void sendMessage(Context c, GroupMessageSendRequest request, HttpServiceInterface call);
}
