package com.alraren.watch.app.ui.chat.mvp.model;

import android.content.Context;

import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.net.http.request.GroupMessageRecvRequest;
import com.alraren.watch.app.net.http.request.GroupMessageSendRequest;

/**
 * Both calls post through the shared AlraRenClient instance; loading and sending differ only in the
 * request object passed.
 */
public class ChatModelImpl implements ChatModel {
    @Override
    public void loadChatMessFromNet(Context c, GroupMessageRecvRequest request, HttpServiceInterface linster) {
        AlraRenClient.getInstance().post(c, request, linster);

    }

    @Override
    public void sendMessage(Context c, GroupMessageSendRequest request, HttpServiceInterface lisetn) {
        AlraRenClient.getInstance().post(c, request, lisetn);
    }
}
