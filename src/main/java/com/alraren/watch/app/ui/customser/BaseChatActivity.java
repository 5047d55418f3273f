/*
 * Base screen for a chat: it inflates the shared chat layout, binds the input bar, message list
 * and pull-to-refresh frame, and routes user actions to three abstract hooks that a subclass fills
 * in. Typed text goes to sendTxtMsg and a pull on the list goes to loadMessages. A picked or
 * captured picture comes back through onActivityResult as a file path for sendPicture.
 * Voice-button callbacks are received but do nothing here.
 */
package com.alraren.watch.app.ui.customser;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.orhanobut.logger.Logger;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.chat.custom.chatinput.ChatInputView;
import com.alraren.watch.app.ui.chat.custom.chatinput.InputCallBack;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.utils.Lgg;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseChatActivity extends BaseActivity {
    @Bind(R.id.chatInputView)
    ChatInputView chatInputView;

    @Bind(R.id.chat_list_view)
    ListView chatListView;

    @Bind(R.id.chat_view_frame)
    PtrClassicFrameLayout chatViewFrame;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the three bound views in
        // it, and binding must finish before setupView touches those fields.
        setContentView(R.layout.activity_ask_layout);
        ButterKnife.bind(this);

        setupView();
    }

    private void setupView() {
        getmTopBarView().setTittle(this.getString(R.string.askQuestion));
        getmTopBarView().setBack(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // chat list
        chatListView.setSelector(android.R.color.transparent);

        // chat input
        chatInputView.setCallBack(new InputCallBack() {
            @Override
            public void onSendText(String txt) {
                sendTxtMsg(txt);

            }

            @Override
            public void onInputSound() {//点击语音按钮回调
                hideKeyboard();
            }

            @Override
            public void onInputSundTouch() {//语音按钮 按下回调

            }

            @Override
            public void onInputSundMoveToCancle() {//语音按钮 移动标记为取消回调

            }

            @Override
            public void onInputSundMoveToShort() {//语音按钮 移动标记为语音过短回调

            }

            @Override
            public void onInputSundMoveToGone() {//语音按钮 移动标记为不发送回调

            }

            @Override
            public void onInputSundUp() {//语音按钮 松开手指

            }

            @Override
            public void onEditClick() {//点击编辑区 输入框
                Lgg.l("on edit click");
                if (chatListView != null) {
                    // getCount is one past the last index, so tapping the edit box aims the scroll
                    // at the end of the list.
                    chatListView.smoothScrollToPosition(chatListView.getCount());
                }
            }


            @Override
            public void onSelectPic() {// 选择图片
                showPicMenu();
            }

            @Override
            public void onInputSundSend(long time, String filePath) {//语音发送 回调
            }
        });

        // ptr scroller
        chatViewFrame.disableWhenHorizontalMove(true);
        chatViewFrame.setLastUpdateTimeRelateObject(this);

        chatViewFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadMessages();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only counts as a refresh when the list can no longer scroll up, so
                // ordinary scrolling is left alone.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // The header stays shown for the whole refresh, so the subclass side that loads messages
        // has to end the refresh on the frame.
        chatViewFrame.setKeepHeaderWhenRefresh(true);
        chatViewFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }

    /**
     * Subclass hooks: loadMessages runs on each pull of the list, sendPicture gets a local file
     * path from the gallery or camera, and sendTxtMsg gets the text sent from the input bar.
     */
    protected abstract void loadMessages();

    protected abstract void sendPicture(String path);

    protected abstract void sendTxtMsg(String txt);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("onResult : " + resultCode);
        // Cancelled or failed results are ignored; only RESULT_OK reaches the switch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOCAL: {
                    Logger.d("onResult : ");
                    // A gallery pick returns a content address, which is turned into a file path;
                    // a null path sends nothing but is still logged.
                    Uri uri = data.getData();
                    String path = changeUriToPath(uri);
                    if (path != null) {
                        sendPicture(path);
                    }
                    L.e(path);
                    break;
                }
                case REQUEST_CODE_CAMERA://拍照
                    // This branch reads no Intent data; it sends cameraFile's path, and only when
                    // that file exists on disk.
                    if (cameraFile != null && cameraFile.exists()) {
                        sendPicture(cameraFile.getPath());
                        L.e(cameraFile.getAbsolutePath());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps a media address to a file path by querying its DATA column and reading the first row;
     * managedQuery ties the cursor to this activity's lifecycle. A gallery image address yields
     * the image's storage path, while an address with no row yields null.
     */
    private String changeUriToPath(Uri uri) {

        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualImageCursor = managedQuery(uri, proj, null, null, null);
        // A document or other non-media address may give no cursor, no row or no file path.
        if (actualImageCursor == null || !actualImageCursor.moveToFirst()) {
            return null;
        }
        int actual_image_column_index = actualImageCursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String img_path = actualImageCursor
                .getString(actual_image_column_index);
        return img_path;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A toast appears when a hardware keyboard is attached or removed; other configuration
        // changes only reach the superclass.
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            Toast.makeText(this, "keyboard visible", Toast.LENGTH_SHORT).show();
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            Toast.makeText(this, "keyboard hidden", Toast.LENGTH_SHORT).show();
        }
    }
}
