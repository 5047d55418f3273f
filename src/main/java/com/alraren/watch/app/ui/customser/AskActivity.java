/*
 * Hosts a customer-service question chat, opened either by a user asking or by an agent answering,
 * as chosen by the start_type extra. onCreate injects the API and preferences, registers with
 * EventBus and starts the MQTT service on the user and group topics. It then builds an
 * AskPresenter and an AskAdapter over one LinkedList and asks for the first page. The presenter
 * reports back through the AskView methods, which prepend older pages, append sent messages or
 * show errors, while onEvent appends pushed messages for this question. mData is the list on
 * screen, and setMessages swaps it for a new list.
 */
package com.alraren.watch.app.ui.customser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ld.xgdjfir.R;
import com.orhanobut.logger.Logger;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.mqtt.event.MqttEvent;
import com.alraren.watch.app.net.mqtt.mqtt.MqttService;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.customser.bean.CsMessage;
import com.alraren.watch.app.ui.customser.mvp.AskPresenter;
import com.alraren.watch.app.ui.customser.mvp.AskView;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.utils.DbUtils;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class AskActivity extends BaseChatActivity implements AskView, AskAdapter.OnChatItemClickListener {

    public static final String START_TYPE = "start_type";
    public static final String QUESTION_ID = "question_id";

    /**
     * Request code for the quick-reply picker; onActivityResult acts only on results that carry
     * it.
     */
    private static final int REQUEST_TEMP = 11;

    @Inject
    WatchApi mApi;
    @Inject
    SharedPreferences mPreference;

    //控制器
    private AskPresenter mPresenter;
    //数据
    private LinkedList<CsMessage> mData;
    //适配器
    private AskAdapter mAdapter;

    //开始类型
    private boolean mIsUser;
    //咨询活动id
    private String mQuestionId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the presenter is built, because the presenter receives mApi
        // and mPreference.
        KwatchApp.getNetComponent(this).inject(this);
        // Registering lets onEvent receive MQTT events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        Logger.d("oncreate");
        startMqttService();

        // Without the extra, the screen opens in user mode (true); only agent mode gets the answer
        // title and the quick-reply menu.
        mIsUser = getIntent().getBooleanExtra(START_TYPE, true);
        mQuestionId = getIntent().getStringExtra(QUESTION_ID);

        Log.i("aaa", "mQuestionId:" + mQuestionId);

        if (!mIsUser) {
            getmTopBarView().setTittle("回答");
            getmTopBarView().setMenu(R.drawable.quick_reply, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //快捷回复
                    startActivityForResult(new Intent(AskActivity.this, QuickReplyActivity.class), REQUEST_TEMP);
                }
            });
        }
        mPresenter = new AskPresenter(this, mApi, mQuestionId, mIsUser, mPreference);
        mData = new LinkedList<>();
        mAdapter = new AskAdapter(this, mQuestionId, mData, this, mIsUser);

        chatListView.setAdapter(mAdapter);

        // Passing null asks for the newest page; later loads pass the ID of the oldest message
        // shown.
        mPresenter.initMsg(null);
    }

    @Override
    protected void loadMessages() {
        // Passes the first message's ID, or null when the list is empty, so the presenter can
        // fetch the page before it.
        mPresenter.initMsg(mAdapter.getFirstMsgId());
    }

    @Override
    protected void sendTxtMsg(String content) {
        mPresenter.sendTxtMsg(content);
    }

    @Override
    protected void sendPicture(String url) {
        Logger.d("send " + url);
        mPresenter.sendPicMsg(url);
    }

    @Override
    public void setMessages(LinkedList<CsMessage> messages) {
        // The pull-down indicator is closed even when the page comes back empty.
        if (chatViewFrame.isRefreshing()) {
            chatViewFrame.refreshComplete();
        }
        if (messages != null && messages.size() != 0) {
            int size = messages.size();
            // The older page goes in front: the fetched list gets the current messages appended
            // and then becomes mData. Selecting index size keeps the earlier top message in view;
            // for example, 20 fetched messages select position 20.
            messages.addAll(mData);
            mData = messages;
            mAdapter.refresh(messages);
            chatListView.setSelection(size);
        }
    }

    @Override
    public void addMessage(CsMessage csMessage) {
        // A message added by the presenter clears the input box, is appended to mData and scrolls
        // the list to the end.
        chatInputView.getEtInputTxt().setText("");
        //发送一条消息
        mData.add(csMessage);
        mAdapter.refresh(mData);
        chatListView.setSelection(mAdapter.getCount());
    }

    @Override
    public void refreshMsg() {
        // Redraws the rows from the current list without replacing it, then scrolls to the last
        // row.
        mAdapter.notifyDataSetChanged();
        chatListView.setSelection(mAdapter.getCount());
    }

    @Override
    public void netWorkError() {
        if (chatViewFrame.isRefreshing()) {
            chatViewFrame.refreshComplete();
        }
        Toast.makeText(this, getString(R.string.open_net), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeProgress() {
        closeProgressDialog();
    }

    @Override
    public void onPhotoClick(int position) {
        Toast.makeText(this, "aaa" + position, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTextClick(int position) {

    }

    @Override
    public void onFaceClick(int position) {

    }

    public static void startUserAskActivity(Context cxt, String id) {
        //用户发起使用
        Intent i = new Intent(cxt, AskActivity.class);
        // Both starters set the question ID and the mode; true here is also the default that
        // onCreate reads.
        i.putExtra(QUESTION_ID, id);
        i.putExtra(START_TYPE, true);
        cxt.startActivity(i);
    }

    public static void startSerAnsActivity(Context cxt, String id) {
        //客服发起回答
        Intent i = new Intent(cxt, AskActivity.class);
        i.putExtra(QUESTION_ID, id);
        i.putExtra(START_TYPE, false);
        cxt.startActivity(i);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TEMP && resultCode == RESULT_OK) {
            // The quick-reply picker returns its text under the key reply, and the text goes into
            // the input box without being sent.
            String content = data.getStringExtra("reply");
            chatInputView.setEditText(content);
        }
    }

    /**
     * 开启消息服务
     */
    private void startMqttService() {
        // Topic 0 is always the user's own topic, and one topic per stored group follows, each
        // ending in the # wildcard. For example, 2 groups give 3 topics: the user at index 0 and
        // the groups at 1 and 2.
        List<GroupData> groups = DbUtils.getAllGroups();

        // With no stored groups, only the user topic is subscribed.
        if (groups == null || groups.size() == 0) {
            String[] topics = new String[1];
            topics[0] = "alraren/user/" + KwatchApp.getInstance().getMy_user_id() + "/#";
            Logger.d(topics[0]);
            MqttService.actionStart(this, topics);
            return;
        }
        String[] topics = new String[groups.size() + 1];
        topics[0] = "alraren/user/" + KwatchApp.getInstance().getMy_user_id() + "/#";
        Logger.d(topics[0]);
        for (int i = 1; i < topics.length; i++) {
            topics[i] = "alraren/group/" + groups.get(i - 1).group_id + "/#";
        }
        MqttService.actionStart(this, topics);

    }

    /**
     * 监听消息
     *
     * @param mqttEvent
     */
    public void onEvent(MqttEvent mqttEvent) {
        String questionID = mqttEvent.getQuestion_id();
        Logger.d("on event " + questionID);
        // A push is shown only when it is of type service, belongs to this question and did not
        // come from the current user.
        if (mqttEvent.getPush_type().equals("service") && mQuestionId.equals(questionID) && !mqttEvent.getSender().equals(KwatchApp.getInstance().getMy_user_id())) {
            // Pushed messages start in the success state, and only the field that matches the
            // message type is copied.
            CsMessage message = new CsMessage(CsMessage.MSG_STATE_SUCCESS, mqttEvent.getSender_type(), mqttEvent.getTimestamp(), mqttEvent.getType());
            if (mqttEvent.getType() == CsMessage.TYPE_TXT) {
                message.setText(mqttEvent.getText());
            } else if (mqttEvent.getType() == CsMessage.TYPE_PIC) {
                message.setImageUrl(mqttEvent.getImage_url());
            } else if (mqttEvent.getType() == CsMessage.TYPE_NOTIFY) {
                message.setAction(mqttEvent.getAction());
            }
            message.setMessageId(mqttEvent.getMessage_id());
            // Pushed messages are appended to the end of mData, and the list scrolls there.
            mData.add(message);
            mAdapter.refresh(mData);
            chatListView.setSelection(mAdapter.getCount());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
