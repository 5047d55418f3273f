/*
 * Runs one group's chat screen. It reads the group id from the launching intent, loads the group
 * record for the title, and fetches pages of messages through a ChatPresenter: once after a 100 ms
 * delay, then on each pull-down. Each page goes at the front of the list, and its first message's
 * id becomes the anchor for the next request. Text, picture and voice input pass from
 * ChatInputView callbacks and picker results to the presenter, which reports back through
 * addMessage, addMessageList and onFialedAction. EventBus events for this group append incoming
 * messages, update a stored message's status, or close the screen when the user is removed from
 * the group.
 */
package com.alraren.watch.app.ui.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.mqtt.event.ChangeDbEvent;
import com.alraren.watch.app.net.mqtt.event.MqttEvent;
import com.alraren.watch.app.net.mqtt.event.OutOfGroupEvent;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.chat.adapter.ChatAdapter;
import com.alraren.watch.app.ui.chat.custom.KeyboardDetectorRelativeLayout;
import com.alraren.watch.app.ui.chat.custom.chatinput.ChatInputView;
import com.alraren.watch.app.ui.chat.custom.chatinput.InputCallBack;
import com.alraren.watch.app.ui.chat.databean.MessageDataBean;
import com.alraren.watch.app.ui.chat.mvp.presenter.ChatPresenter;
import com.alraren.watch.app.ui.chat.mvp.presenter.ChatPresenterImpl;
import com.alraren.watch.app.ui.chat.mvp.view.IChatView;
import com.alraren.watch.app.ui.chat.utils.RecordAudioManager;
import com.alraren.watch.app.ui.chat.utils.RecordMediaManager;
import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.HandlerUtil;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.utils.PermissionUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity implements IChatView {
    /**
     * This screen's own group. initView sets it from the "groupId" extra, or to 0 when the extra
     * is missing. OutOfGroupEvent ids are matched against it.
     */
    public long groupId;
    @Bind(R.id.chatInputView)
    ChatInputView chatInputView;

    @Bind(R.id.chat_list_view)ListView chatListView;
    @Bind(R.id.chat_view_frame)PtrClassicFrameLayout chatViewFrame;
    @Bind(R.id.mic_image)
    ImageView micImage;
    @Bind(R.id.recording_hint)
    TextView recordingHint;
    @Bind(R.id.view_talk)
    LinearLayout viewTalk;
    @Bind(R.id.chatLayout)KeyboardDetectorRelativeLayout chatLayout;
    private RecordAudioManager recordAudioManager;
    /**
     * Backing list shared with mChatAdapter; pages are inserted at its front, new messages
     * appended at its end, and the adapter is notified after each change.
     */
    private List<MessageDataBean> mMssageList=new ArrayList<>();
    /**
     * Dim screen lock held only from the start of a voice press until its release or a failed
     * start; each release is guarded by isHeld.
     */
    private PowerManager.WakeLock wakeLock;// 屏幕唤醒
    private AnimationDrawable animationDrawable;
    private ChatAdapter mChatAdapter;
    private GroupData mGroupData;
    /**
     * Page size sent with every history request.
     */
    private final int MUN=20;
    private ChatPresenter mChatPresenter;
    /**
     * Anchor sent with each history request; empty until a page or the first added message
     * supplies an id.
     */
    private String message_id="";
    /**
     * True until the first non-empty page arrives; that page scrolls to the bottom instead of
     * keeping the current position.
     */
    private boolean first=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Binding must come before initView, which reads the bound views; the register here pairs
        // with the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onPause() {
        // Pauses the shared media manager before the screen leaves the foreground.
        RecordMediaManager.getInstance().pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound views, which is why the presenter callbacks check chatViewFrame before
        // using it.
        ButterKnife.unbind(this);
        RecordMediaManager.getInstance().release();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ChangeDbEvent event){

    }

    public void onEventMainThread(final OutOfGroupEvent event){
        if (event.getGroupId()==groupId){
            // With the finish flag set the screen closes at once; otherwise the user first sees
            // who removed them and from which group.
            if (event.isFinish()){
                finish();
            }else {
                showDialogOK(mContext, "您被" + event.getOperaterName() + "从" + event.getGroupName() + "踢出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reposting the same event with the flag set lets subscribers see it in
                        // its closing state; this screen, still registered, then takes the direct
                        // finish path instead of showing the dialog again.
                        event.setFinish(true);
                        EventBus.getDefault().post(event);
                        finish();
                    }
                });
            }
        }
    }

    private void initView() {
        // Without the extra the id is 0, and the group lookup below uses that value.
        groupId = getIntent().getLongExtra("groupId", 0L);
        // The group must be loaded before initTopBar, which reads its name for the title.
        mGroupData = DbUtils.getGroupById(groupId);
        initTopBar();
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "AlraRen");
        // The mic image's background must be an AnimationDrawable or this cast throws; it is set
        // to loop until it is stopped.
        animationDrawable = (AnimationDrawable) micImage.getBackground();
        animationDrawable.setOneShot(false);
        // The presenter is created before the pull handler and the delayed load below can call it.
        mChatPresenter=new ChatPresenterImpl(mContext,this);

        // 加载聊天数据
        mChatAdapter=new ChatAdapter(this,mMssageList);
        chatListView.setAdapter(mChatAdapter);
        chatViewFrame.disableWhenHorizontalMove(true);
        chatViewFrame.setLastUpdateTimeRelateObject(this);
        // A pull-down loads the next page with the current anchor; the header stays shown until
        // addMessageList or onFialedAction calls refreshComplete.
        chatViewFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mChatPresenter.loadChatMessFromNet(groupId,message_id,MUN);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        chatViewFrame.setKeepHeaderWhenRefresh(true);
        // The first page is requested 100 ms later on the UI thread, while the anchor is still
        // empty.
        chatViewFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChatPresenter.loadChatMessFromNet(groupId,message_id,MUN);
            }
        }, 100);
        // 监听输入框点击
        chatInputView.setCallBack(new InputCallBack() {
            @Override
            public void onSendText(String txt) {
                mChatPresenter.sendTxtMessage(groupId,txt);
            }

            @Override
            public void onSelectPic() {
                // The picture menu opens only when the storage check returns true; 123 is the
                // request code passed to it.
                if (PermissionUtil.StoragePermission(ChatActivity.this,123)) {
                    showPicMenu();
                }
            }

            @Override
            public void onInputSound() {
                if (PermissionUtil.RecordAudioPermission(ChatActivity.this,111)){
                    hideKeyboard();
                }
            }

            @Override
            public void onEditClick() {

            }

            @Override
            public void onInputSundTouch() {
                // At the start of a voice press, the animation starts, the wake lock is taken and
                // the talk panel is shown with the slide-up hint; if any step throws, the lock is
                // released, the panel hidden and a failure toast shown.
                if (PermissionUtil.RecordAudioPermission(ChatActivity.this,111)){
                    animationDrawable.start();
                    try {
                        wakeLock.acquire();
                        viewTalk.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        viewTalk.setVisibility(View.INVISIBLE);
                        showToast(getResources().getString(R.string.recoding_fail));
                    }
                }

            }

            @Override
            public void onInputSundUp() {
                // Each step is guarded so that a release with no successful start does nothing;
                // releasing an unheld wake lock would throw.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                viewTalk.setVisibility(View.GONE);

            }

            @Override
            public void onInputSundMoveToCancle() {
                // The two move callbacks switch the hint between the release-to-cancel text on its
                // drawable and the slide-up text on a clear background, keeping the panel visible.
                recordingHint.setText(getString(R.string.release_to_cancel));
                recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                viewTalk.setVisibility(View.VISIBLE);
            }

            @Override
            public void onInputSundMoveToGone() {
                recordingHint.setText(getString(R.string.move_up_to_cancel));
                recordingHint.setBackgroundColor(Color.TRANSPARENT);
                viewTalk.setVisibility(View.VISIBLE);
            }

            @Override
            public void onInputSundMoveToShort() {
                showToast("录音时间太短");
            }

            @Override
            public void onInputSundSend(long time, String filePath) {
                // The cast binds before the division, so a 3500 ms recording is sent as 3 seconds,
                // and anything under 1000 ms as 0.
                mChatPresenter.sendSoundMessage(groupId,filePath,(int)time/1000);
            }
        });

        // 聊天界面touch
        chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
            }
        });
        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.e("chatLayout");
                hideKeyboard();
            }
        });
        chatLayout.setOnSoftKeyboardListener(new KeyboardDetectorRelativeLayout.OnSoftKeyboardListener() {
            @Override
            public void onMeasureFinished() {

            }

            @Override
            public void onShown(int keyboardHeight) {
                // With ALWAYS_SCROLL the list jumps to its end on every data change while the
                // keyboard is up; once it is disabled, the explicit setSelection calls decide the
                // position.
                chatListView.setTranscriptMode(android.widget.ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }

            @Override
            public void onHidden() {
                chatListView.setTranscriptMode(android.widget.ListView.TRANSCRIPT_MODE_DISABLED);
            }
        });
    }


    private void initTopBar() {
        mTopBarView.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the screen and opening group details are both ignored while a recording
                // is in progress.
                if (!chatInputView.isRecording()) {
                    hideKeyboard();
                    finish();
                }
            }
        });
        mTopBarView.setTittle(mGroupData.group_name);
        mTopBarView.setMenu(R.drawable.icon_group, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chatInputView.isRecording()) {
                    hideKeyboard();
                    mChatPresenter.goGroupDetailActivity(groupId);
                }
            }
        });
    }

    @Override
    public void onFialedAction(String msg) {
        // Closes the sending dialog and ends any pull refresh, since either request may have
        // failed.
        closeProgressDialog();
        // The bound frame is null once onDestroy has unbound it.
        if (chatViewFrame!=null){
            chatViewFrame.refreshComplete();
        }
        showToast(msg);
    }

    @Override
    public void addMessageList(List<MessageDataBean> list) {
        if (chatViewFrame!=null) {
            chatViewFrame.refreshComplete();
        }
        // An empty page only ends the refresh; the anchor and the list stay unchanged.
        if (list.size()>0){
            // The page's first element becomes the anchor for the next pull.
            message_id=list.get(0).message_id;
            mMssageList.addAll(0,list);
            mChatAdapter.notifyDataSetChanged();
            // Selecting list.size() keeps the old top row in view: with 20 new rows, the former
            // row 0 is now row 20.
            chatListView.setSelection(list.size());
            if (first) {
                // On the first page the list jumps to its end instead.
                chatListView.setSelection(mMssageList.size());
                first=false;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored; REQUEST_CODE_LOCAL, REQUEST_CODE_CAMERA and cameraFile
        // are inherited.
        if (resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_LOCAL:
                    Uri fileUri=data.getData();
                    String path=changeUriToPath(fileUri);
                    mChatPresenter.sendPicMessage(groupId,path);
                    L.e(path);
                    // The sending dialog closes in addMessage or onFialedAction.
                    showProgressDialog(this,getString(R.string.sending));
                    break;
                case REQUEST_CODE_CAMERA:
                    // The camera result is sent only if the capture file exists.
                    if (cameraFile!=null&&cameraFile.exists()) {
                        mChatPresenter.sendPicMessage(groupId,cameraFile.getPath());
                        L.e(cameraFile.getAbsolutePath());
                        showProgressDialog(this,getString(R.string.sending));
                    }
                    break;
                default:
                    break;
            }
        }
    }
    private String changeUriToPath(Uri uri){
        String[] proj = { MediaStore.Images.Media.DATA };
        // Reads the file path column from the media provider; getColumnIndexOrThrow throws
        // IllegalArgumentException if that column is absent.
        Cursor actualImageCursor = managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = actualImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualImageCursor.moveToFirst();
        return actualImageCursor.getString(actual_image_column_index);
    }

    public static Intent createIntent(Context packageContext, DevBeanData device) {
        Intent intent=new Intent(packageContext,ChatActivity.class);
        // Stored under the key that initView reads back.
        intent.putExtra("groupId", device.group_id);
        return intent;
    }

    /**********************************消息处理***************************************************/

    @Override
    public void addMessage(MessageDataBean messageDataBean) {
        // Each added message clears the text box, closes the sending dialog, is stored in the
        // database, is appended and is scrolled to.
        chatInputView.getEtInputTxt().setText("");
        closeProgressDialog();
        DbUtils.insetMess(messageDataBean);
         // An empty list has no anchor yet, so this message's id becomes it.
         if (mMssageList.size()==0){
           message_id=messageDataBean.message_id;
        }
        mMssageList.add(messageDataBean);
        mChatAdapter.notifyDataSetChanged();
        chatListView.setSelection(mMssageList.size());
    }

    public void onEventMainThread(final MqttEvent event) {
        // Only "talk" and "talk_status" events for the loaded group act, matched against
        // mGroupData.group_id rather than groupId.
        switch (event.getPush_type()) {
            case "talk":
                L.e("talk"+event.getGroup_id());
                if (event.getGroup_id() == mGroupData.group_id) {
                    HandlerUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    getMqttTalkSuccess(event);
                        }
                    });
                }
                break;
            case "talk_status":
                if (event.getGroup_id() == mGroupData.group_id) {
                    getMqttTalkStatusSuccess(event);
                }
                break;
            default:
                break;
        }
        L.e("type"+event.getPush_type());
    }
    private void getMqttTalkStatusSuccess(MqttEvent event) {
        if (event!=null){
            // Updates the stored status by message id, then redraws the rows.
            DbUtils.changeMsgStatue(event.getMessage_id(),event.getStatus());
            mChatAdapter.notifyDataSetChanged();
        }
    }
    private void getMqttTalkSuccess(MqttEvent event) {
        // Events whose sender is the signed-in user are not added here.
        if (event!=null&&!event.getSender().equals(KwatchApp.getInstance().getMy_user_id())) {
            L.e("add");
            MessageDataBean bean = new MessageDataBean();
            bean.type=event.getType();
            bean.user_id=event.getUser_id();
            bean.imei=event.getImei();
            bean.sender=event.getSender();
            bean.sender_type=event.getSender_type();
            bean.content=event.getContent();
            bean.message_id=event.getMessage_id();
            bean.length=event.getLength();
            bean.percent=event.getPercent();
            bean.status=event.getStatus();
            bean.timestamp=event.getTimestamp();
            // The group comes from this screen, not from the event.
            bean.groupId=groupId;
            // Each incoming message is saved, appended at the end, and scrolled to.
            DbUtils.insetMess(bean);
            mMssageList.add(bean);
            mChatAdapter.notifyDataSetChanged();
            chatListView.setSelection(mMssageList.size());
        }
    }
}
