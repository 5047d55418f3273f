/*
 * Turns chat-screen actions into HTTP requests and feeds the results back to the view. Every load
 * and send first checks the app session and, if it is empty, reports a failure string instead of
 * sending. All history loads share the loadMessage callback, which parses a JSON array, reverses
 * it, saves it to the database and gives it to the view. Each send builds a
 * GroupMessageSendRequest with a type code (1 sound, 2 picture, 3 text). On success it builds a
 * local MessageDataBean from the reply and appends it to the view. Picture encoding runs on a
 * worker thread and hops back to the UI thread before sending.
 */
package com.alraren.watch.app.ui.chat.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.activeandroid.Model;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.request.GroupMessageRecvRequest;
import com.alraren.watch.app.net.http.request.GroupMessageSendRequest;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.chat.databean.MessageDataBean;
import com.alraren.watch.app.ui.chat.databean.MessageSendResult;
import com.alraren.watch.app.ui.chat.mvp.model.ChatModel;
import com.alraren.watch.app.ui.chat.mvp.model.ChatModelImpl;
import com.alraren.watch.app.ui.chat.mvp.view.IChatView;
import com.alraren.watch.app.ui.group.activity.GroupDetailActivity;
import com.alraren.watch.app.ui.main.entity.ActiveAndroidStrategy;
import com.alraren.watch.app.utils.Bimp;
import com.alraren.watch.app.utils.BitmapUtil;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.HandlerUtil;
import com.alraren.watch.app.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * One instance serves one chat screen. goGroupDetailActivity and the load failure path cast
 * mContext to BaseActivity, so the context passed in must be one.
 */
public class ChatPresenterImpl implements ChatPresenter {

    private IChatView mIChatView;
    private Context mContext;
    private ChatModel mChatModel;

    public ChatPresenterImpl(Context c, IChatView view) {
        this.mIChatView = view;
        this.mContext = c;
        // Each presenter creates its own ChatModelImpl, which posts through the shared
        // AlraRenClient instance.
        mChatModel = new ChatModelImpl();
    }

    /**
     * Message-anchored load without sort: setSort is never called, so the request keeps its own
     * default.
     */
    @Override
    public void loadChatMessFromNet(long groupId, String message_id, int num) {
        // An empty or null session stops the load and shows session_empty. All four load overloads
        // apply this check identically.
        if (TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {
            mIChatView.onFialedAction(mContext.getString(R.string.session_empty));
        } else {
            GroupMessageRecvRequest request = new GroupMessageRecvRequest();
            request.setSession(KwatchApp.getInstance().getSession());
            request.setGroup_id(groupId);
            request.setMessage_id(message_id);

            request.setNum(num);
            // Every load overload ends in the shared loadMessage callback, so the results take the
            // same parse, reverse, save and display path whatever the request shape.
            mChatModel.loadChatMessFromNet(mContext, request, loadMessage);
        }
    }

    @Override
    public void loadChatMessFromNet(long groupId, String message_id, int num, int sort) {
        if (TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {
            mIChatView.onFialedAction(mContext.getString(R.string.session_empty));
        } else {
            GroupMessageRecvRequest request = new GroupMessageRecvRequest();
            request.setSession(KwatchApp.getInstance().getSession());
            request.setGroup_id(groupId);
            request.setMessage_id(message_id);
            request.setNum(num);
            request.setSort(sort);

            mChatModel.loadChatMessFromNet(mContext, request, loadMessage);
        }
    }

    /**
     * Page-based load: it sets page where the message-anchored overloads set message_id. None of
     * these overloads sets both.
     */
    @Override
    public void loadChatMessFromNet(long groupId, int page, int num) {

        if (TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {
            mIChatView.onFialedAction(mContext.getString(R.string.session_empty));
        } else {
            GroupMessageRecvRequest request = new GroupMessageRecvRequest();
            request.setSession(KwatchApp.getInstance().getSession());
            request.setGroup_id(groupId);
            request.setPage(page);
            request.setNum(num);
            mChatModel.loadChatMessFromNet(mContext, request, loadMessage);
        }
    }

    @Override
    public void loadChatMessFromNet(long groupId, int page, int num, int sort) {

        if (TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {
            mIChatView.onFialedAction(mContext.getString(R.string.session_empty));
        } else {
            GroupMessageRecvRequest request = new GroupMessageRecvRequest();
            request.setSession(KwatchApp.getInstance().getSession());
            request.setGroup_id(groupId);
            request.setPage(page);
            request.setNum(num);
            request.setSort(sort);

            mChatModel.loadChatMessFromNet(mContext, request, loadMessage);
        }

    }

    /**
     * Reads the recorded file, Base64-encodes it on the calling thread and sends it as type 1 with
     * the caller's length in seconds or units as given. Open and read errors are caught at the end
     * and shown as recoding_fail.
     */
    @Override
    public void sendSoundMessage(final long groupId, String filePath, final int length) {

        try {
            // Sends use chat_reLogin for a missing session, not the session_empty string used by
            // the loads.
            if (TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {
                mIChatView.onFialedAction(mContext.getString(R.string.chat_reLogin));
            } else {
                File file = new File(filePath);
                // A missing file is reported and the method returns before any stream is opened.
                if (!file.exists()) {
                    mIChatView.onFialedAction(mContext.getString(R.string.recoding_fail));
                    return;
                }
                FileInputStream in = new FileInputStream(file);

                // The buffer is the file length plus 100 bytes. For example, a 4000-byte file gets
                // a 4100-byte buffer, and a full single read returns len 4000.
                byte[] buffer = new byte[(int) file.length() + 100];
                int len;
                try {
                    len = in.read(buffer);
                } finally {
                    in.close();
                }
                // Only the first len bytes are encoded, so the spare buffer space never reaches
                // the payload.
                String data = Base64.encodeToString(buffer, 0, len, Base64.DEFAULT);

                GroupMessageSendRequest sendMessageRequest = new GroupMessageSendRequest();
                sendMessageRequest.setSession(KwatchApp.getInstance().getSession());
                sendMessageRequest.setGroup_id(groupId);
                sendMessageRequest.setContent(data);
                sendMessageRequest.setType(1);//sound
                sendMessageRequest.setLength(length);

                mChatModel.sendMessage(mContext, sendMessageRequest, new HttpServiceInterface() {
                    @Override
                    public void onSuccess(String object) {


                        L.e(object);
                        // Built the same way as in every other callback in this class. The reply
                        // is parsed as a single MessageSendResult object.
                        Gson gson = new GsonBuilder()
                                .setExclusionStrategies(new ActiveAndroidStrategy(null, Model.class))
                                .serializeNulls().create();
                        MessageSendResult result = gson.fromJson(object, MessageSendResult.class);

                        // The bean is built locally from the reply plus the values captured at
                        // send time, not reloaded from the server. sender_type 1 goes with sender
                        // set to the current user id, and status starts at 0.
                        MessageDataBean bean = new MessageDataBean();
                        bean.sender = KwatchApp.getInstance().getMy_user_id();
                        bean.type = 1;
                        bean.sender_type = 1;
                        // For sound, content holds the server's content_url rather than the Base64
                        // data that was sent.
                        bean.content = result.getContent_url();
                        bean.groupId = groupId;
                        bean.message_id = result.getMessage_id();
                        bean.status = 0;
                        // Only sound beans set length; the text and picture beans leave it at 0.
                        bean.length = length;
                        // Integer division drops the milliseconds before the double conversion:
                        // 1234567 ms becomes 1234 s.
                        bean.timestamp = Double.valueOf("" + System.currentTimeMillis() / 1000);

                        // Unlike loaded history, sent beans go to the view without a DbUtils
                        // write.
                        mIChatView.addMessage(bean);

                    }

                    @Override
                    public void onFaile(String msg) {
                        // The failure text from the HTTP layer is passed to the view unchanged.
                        mIChatView.onFialedAction(msg);
                    }
                });

            }

        } catch (FileNotFoundException e) {
            // Both catches report recoding_fail. FileNotFoundException must stay first because it
            // is a subclass of IOException, and Java rejects a subclass catch after its parent.
            e.printStackTrace();
            mIChatView.onFialedAction(mContext.getString(R.string.recoding_fail));
        } catch (IOException e) {
            e.printStackTrace();
            mIChatView.onFialedAction(mContext.getString(R.string.recoding_fail));
        }

    }


    /**
     * Text is sent as type 3 with no encoding. A null or empty txt is rejected with chat_emptystr
     * before any request is built.
     */
    @Override
    public void sendTxtMessage(final long groupId, final String txt) {
        if (TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {
            mIChatView.onFialedAction(mContext.getString(R.string.chat_reLogin));
        } else {
            if (TextUtils.isEmpty(txt)) {
                mIChatView.onFialedAction(mContext.getString(R.string.chat_emptystr));
            } else {
                GroupMessageSendRequest sendMessageRequest = new GroupMessageSendRequest();
                sendMessageRequest.setSession(KwatchApp.getInstance().getSession());
                sendMessageRequest.setGroup_id(groupId);
                sendMessageRequest.setContent(txt);
                sendMessageRequest.setType(3);//txt

                mChatModel.sendMessage(mContext, sendMessageRequest, new HttpServiceInterface() {
                    @Override
                    public void onSuccess(String object) {

                        Gson gson = new GsonBuilder()
                                .setExclusionStrategies(new ActiveAndroidStrategy(null, Model.class))
                                .serializeNulls().create();
                        MessageSendResult result = gson.fromJson(object, MessageSendResult.class);

                        MessageDataBean bean = new MessageDataBean();
                        bean.sender = KwatchApp.getInstance().getMy_user_id();
                        bean.type = 3;
                        bean.sender_type = 1;
                        // For text, content keeps the local txt; only message_id comes from the
                        // reply.
                        bean.content = txt;
                        bean.groupId = groupId;
                        bean.message_id = result.getMessage_id();
                        bean.status = 0;
                        bean.timestamp = Double.valueOf("" + System.currentTimeMillis() / 1000);

                        mIChatView.addMessage(bean);

                    }

                    @Override
                    public void onFaile(String msg) {
                        mIChatView.onFialedAction(msg);
                    }
                });

            }

        }
    }

    /**
     * Validates the session and path on the calling thread. It then moves image loading,
     * compression and Base64 encoding to a new thread and returns to the UI thread for either the
     * send or the failure message.
     */
    @Override
    public void sendPicMessage(final long groupId, final String filePath) {

        if (TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {
            mIChatView.onFialedAction(mContext.getString(R.string.chat_reLogin));
        } else if (TextUtils.isEmpty(filePath)) {
            mIChatView.onFialedAction(mContext.getString(R.string.chat_emptystr));
        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Bimp and BitmapUtil produce the image bytes, which are Base64-encoded
                        // here on the worker thread.
                        String data = Base64.encodeToString(BitmapUtil.compressImage(Bimp.revitionImageSize(filePath), 150), Base64.DEFAULT);
                        // The send starts from the UI thread, like the other send methods, so its
                        // view callbacks run in the same context.
                        HandlerUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendPicToGroup(groupId, data);
                            }
                        });

                    } catch (IOException e) {
                        // Only IOException is handled. The failure message is posted to the UI
                        // thread because Android views must not be touched from this worker.
                        e.printStackTrace();
                        HandlerUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIChatView.onFialedAction(mContext.getString(R.string.send_fail));
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * data carries the Base64 image data. The session was already checked in sendPicMessage before
     * the worker thread started.
     */
    private void sendPicToGroup(final long groupId, final String data) {
        GroupMessageSendRequest sendMessageRequest = new GroupMessageSendRequest();
        sendMessageRequest.setSession(KwatchApp.getInstance().getSession());
        sendMessageRequest.setGroup_id(groupId);
        sendMessageRequest.setContent(data);
        // Picture sends set no length, so the bean built on success leaves length at 0.
        sendMessageRequest.setType(2);//pic

        mChatModel.sendMessage(mContext, sendMessageRequest, new HttpServiceInterface() {
            @Override
            public void onSuccess(String object) {
                Gson gson = new GsonBuilder()
                        .setExclusionStrategies(new ActiveAndroidStrategy(null, Model.class))
                        .serializeNulls().create();
                MessageSendResult result = gson.fromJson(object, MessageSendResult.class);

                MessageDataBean bean = new MessageDataBean();
                bean.sender = KwatchApp.getInstance().getMy_user_id();
                bean.type = 2;
                bean.sender_type = 1;
                // As with sound, content becomes the server's content_url, not the uploaded Base64
                // data.
                bean.content = result.getContent_url();
                bean.groupId = groupId;
                bean.message_id = result.getMessage_id();
                bean.status = 0;
                bean.timestamp = Double.valueOf("" + System.currentTimeMillis() / 1000);
                mIChatView.addMessage(bean);
            }

            @Override
            public void onFaile(String msg) {
                mIChatView.onFialedAction(msg);
            }
        });
    }

    /**
     * Starting the detail screen casts mContext to BaseActivity, so any other kind of context
     * throws ClassCastException here.
     */
    @Override
    public void goGroupDetailActivity(long groupId) {
        ((BaseActivity) mContext).startActivity(GroupDetailActivity.createIntent(mContext, groupId));
    }


    /**
     * A single field shared by all four load overloads, so every load, whatever its parameters,
     * goes through the same parse, save and display steps.
     */
    private HttpServiceInterface loadMessage = new HttpServiceInterface() {
        @Override
        public void onSuccess(String object) {
            L.e("object:" + object);
            Gson gson = new GsonBuilder()
                    .setExclusionStrategies(new ActiveAndroidStrategy(null, Model.class))
                    .serializeNulls().create();
            // The reply must be a JSON array. The TypeToken keeps the element type so that Gson
            // builds MessageDataBean objects rather than maps.
            List<MessageDataBean> list = gson.fromJson(object, new TypeToken<List<MessageDataBean>>() {
            }.getType());

            // Reversal happens in place before both the save and the display, so the database and
            // the view get the same order. For example, a reply [c, b, a] becomes [a, b, c].
            Collections.reverse(list);
            // Saved before the view receives the list.
            DbUtils.updateMessageData(list);

            mIChatView.addMessageList(list);
        }

        // Needs mContext to be a BaseActivity.
        @Override
        public void onFaile(String msg) {
            ((BaseActivity) mContext).closeProgressDialog();
            // The server or network message reaches the view only after the progress dialog is
            // closed.
            mIChatView.onFialedAction(msg);
        }
    };
}
