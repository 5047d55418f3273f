package com.alraren.watch.app.ui.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.ui.chat.databean.MessageDataBean;
import com.alraren.watch.app.ui.chat.utils.RecordMediaManager;
import com.alraren.watch.app.ui.chat.utils.SoudFileManager;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.HandlerUtil;
import com.alraren.watch.app.utils.L;

/**
 * Voice message row: duration label, bubble whose width grows with length, and an unread flag.
 */
public class SoundMsgView extends BaseMsgView {
    private MessageDataBean lastMsg;
    private MessageDataBean thisMsg;
    private TextView tv_sound_len;
    private ImageView iv_sound;
    private ImageView iv_unread_flag;
    private FrameLayout msg_bg;
    private int mPosition;//此条信息位置

    public SoundMsgView(Context context) {
        super(context);
    }

    public SoundMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up after inflation, so bind must come after it.
        initView();
    }

    private void initView() {
        tv_sound_len = (TextView) findViewById(R.id.tv_sound_len);
        msg_bg = (FrameLayout) findViewById(R.id.msg_bg);
        iv_sound = (ImageView) findViewById(R.id.iv_sound);
        iv_unread_flag = (ImageView) findViewById(R.id.iv_unread_flag);

    }

    public void bind(MessageDataBean data, MessageDataBean last, int position) {
        thisMsg = data;
        lastMsg = last;
        mPosition = position;
        // Header and sender lookup come from the base class before the voice-specific parts.
        displayBaseData(data, last, position);
        displayData();
    }

    private void displayData() {
        // Shows length followed by a " mark.
        tv_sound_len.setText(thisMsg.length + "\"");

        if (thisMsg.sender.equals(KwatchApp.getInstance().getMy_user_id())) {
            iv_unread_flag.setVisibility(INVISIBLE);
        } else if (thisMsg.type == AUDIO) {
            // The stored copy gets a voicePath once the voice is fetched to play; until then it
            // counts as unread.
            if (TextUtils.isEmpty(DbUtils.findMessByMessId(thisMsg.message_id).voicePath)) {
                iv_unread_flag.setVisibility(VISIBLE);
            } else {
                iv_unread_flag.setVisibility(INVISIBLE);
            }
        }

        msg_bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thisMsg.sender.equals(KwatchApp.getInstance().getMy_user_id())) {
                    // Own messages play with the outgoing icon (isleft false). Others use the
                    // incoming one below.
                    HandlerUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The file is fetched by content. Only success starts playback.
                            // Failure and progress are ignored, so nothing shows if the fetch
                            // fails.
                            SoudFileManager.getInstance().getSoundFile(mContext, thisMsg.content, new SoudFileManager.GetFileListener() {
                                @Override
                                public void onSussess(String filePath) {
                                    L.e("filePath" + filePath);
                                    RecordMediaManager.getInstance().playSound(mContext, filePath, false, iv_sound);
                                }

                                @Override
                                public void onFail(String reason) {

                                }

                                @Override
                                public void onProgress(long bytesWritten, long totalSize) {

                                }
                            });
                        }
                    });
                } else {
                    // The flag is hidden at tap time, before the file is fetched.
                    iv_unread_flag.setVisibility(INVISIBLE);
                    HandlerUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            SoudFileManager.getInstance().getSoundFile(mContext, thisMsg.content, new SoudFileManager.GetFileListener() {
                                @Override
                                public void onSussess(String filePath) {
                                    L.e("filePath" + filePath);
                                    MessageDataBean messDb = DbUtils.findMessByMessId(thisMsg.message_id);
                                    messDb.voicePath = filePath;
                                    messDb.save();
                                    RecordMediaManager.getInstance().playSound(mContext, filePath, true, iv_sound);
                                }

                                @Override
                                public void onFail(String reason) {

                                }

                                @Override
                                public void onProgress(long bytesWritten, long totalSize) {

                                }
                            });
                        }
                    });

                }
            }
        });

        // The cast requires msg_bg to sit in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msg_bg.getLayoutParams();
        // Integer division. On a 1080 px screen with length 10: 1080/6 + 10*(1080/60) = 180 + 180
        // = 360 px. Nothing here caps the width; length 50 already reaches 1080.
        params.width = KwatchApp.getInstance().getScreenWidth() / 6 + (thisMsg.length * (KwatchApp.getInstance().getScreenWidth() / 60));
        msg_bg.setLayoutParams(params);
    }
}
