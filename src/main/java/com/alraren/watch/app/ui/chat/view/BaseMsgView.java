package com.alraren.watch.app.ui.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.HeadImageView;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.chat.activity.ChatActivity;
import com.alraren.watch.app.ui.chat.databean.MessageDataBean;
import com.alraren.watch.app.ui.group.activity.UserAndContentDetailActivity;
import com.alraren.watch.app.ui.group.bean.MemberBean;
import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.ui.main.GroupDb.UserBeanData;
import com.alraren.watch.app.ui.watch.activity.WatchDetailActivity;
import com.alraren.watch.app.utils.DateUtil;
import com.alraren.watch.app.utils.DbUtils;

import java.util.Date;

/**
 * Base chat row: avatar, sender name, time header and send-status icon. USER/DEV are sender_type
 * values and share 1 and 2 with AUDIO/IMAGE, which are message type values. Compare each constant
 * against the matching field.
 */
public class BaseMsgView extends LinearLayout {
    /**
     * 文字
     */
    public static final int TEXT = 3;
    /**
     * 图片
     */
    public static final int IMAGE = 2;
    /**
     * 声音
     */
    public static final int AUDIO = 1;
    /**
     * 人
     */
    public static final int USER = 1;
    /**
     * 设备
     */
    public static final int DEV = 2;
    /**
     * 位置更改
     */
    public static final int WATCH_POS = 4;
    /**
     * 聊天评论
     */
    public static final int STORY_COMM = 5;
    /**
     * 手表低电量
     */
    public static final int LOW_POWER = 6;
    /**
     * 短信
     */
    public static final int WATCH_SMS = 7;
    /**
     * SD容量不足
     */
    public static final int SD_LOW = 8;
    /**
     * SD卡出错
     */
    public static final int SD_ERRER = 9;
    /**
     * 丢失
     */
    public static final int WATCH_LOST = 10;
    /**
     * 手表进入睡眠
     */
    public static final int WATCH_SLEEP = 11;
    /**
     * 成员进入
     */
    public static final int USER_IN = 12;
    /**
     * 成员退出
     */
    public static final int USER_OUT = 13;
    /**
     * 手表进入
     */
    public static final int WATCH_IN = 14;
    /**
     * 手表退出
     */
    public static final int WATCH_OUT = 15;
    /**
     * 手表上下线
     */
    public static final int WATCH_ONLINE_OFFLINE = 16;
    /**
     * 手表锁屏
     */
    public static final int WATCH_LOCK = 17;
    /**
     * 勋章获取
     */
    public static final int WATCH_GET_MEDAL = 19;
    /**
     * 手表SOS
     */
    public static final int WATCH_SOS = 20;

    protected Context mContext;
    private HeadImageView headImag;
    private TextView tvMsgTime;
    private TextView tvMsgName;
    private ImageView imgMsgStatue;
    protected UserBeanData user;
    protected DevBeanData dev;
    protected GroupData groupData;
    protected MessageDataBean thisMsg;
    protected MessageDataBean lastMsg;

    public BaseMsgView(Context context) {
        super(context);
        mContext = context;
    }

    public BaseMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Looks the sender up in the group of the ChatActivity showing this row. sender_type 1 is a
     * user, 2 a device.
     * The field for the other kind keeps its previous value.
     */
    private void getUserOrDev(final MessageDataBean msg) {
        groupData = DbUtils.getGroupById(((ChatActivity) mContext).groupId);
        if (msg.sender_type == USER) {//用户
            user = DbUtils.findUserByIdAndGroup(msg.sender, groupData);
            if (null == user) {
            }

        } else if (msg.sender_type == DEV) {//设备
            dev = DbUtils.findDevByImeiAndGroup(msg.sender, groupData);
        }
    }

    private void initView(final MessageDataBean msg) {
        getUserOrDev(msg);

        headImag = (HeadImageView) findViewById(R.id.iv_head);
        tvMsgTime = (TextView) findViewById(R.id.tv_msg_time);
        tvMsgName = (TextView) findViewById(R.id.tv_msg_name);
        // Own messages hide the name. The status icon is shown only for text, audio and image
        // messages.
        if (msg.sender.equals(KwatchApp.getInstance().getMy_user_id())) {
            tvMsgName.setVisibility(GONE);
            imgMsgStatue = (ImageView) findViewById(R.id.imgMsgStatue);
            if ((msg.type == TEXT | msg.type == AUDIO | msg.type == IMAGE)) {
                // Status comes from the stored copy of the message, not from msg. With no stored
                // copy the icon stays hidden.
                MessageDataBean messDb = DbUtils.findMessByMessId(msg.message_id);
                if (messDb != null) {
                    if (messDb.status == 1) {
                        imgMsgStatue.setVisibility(VISIBLE);
                    } else {
                        imgMsgStatue.setVisibility(GONE);
                    }

                } else {
                    imgMsgStatue.setVisibility(GONE);
                }

            } else {
                imgMsgStatue.setVisibility(GONE);
            }
        } else {
            tvMsgName.setVisibility(VISIBLE);
        }

        // mContext must be a BaseActivity for these casts. A sender with status 1 opens its detail
        // page. Otherwise a toast shows the name followed by the out_group text. A sender not in
        // the group data does nothing.
        headImag.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                if (msg.sender_type == USER && user != null) {
                    if (user.status == 1) {
                        ((BaseActivity) mContext).startActivity(
                                UserAndContentDetailActivity.createIntent(mContext, user.groupData.group_id, MemberBean.USER, user.user_id));

                    } else {
                        ((BaseActivity) mContext).showToast(user.user_name + mContext.getResources().getString(R.string.out_group));
                    }

                } else if (msg.sender_type == DEV && dev != null) {
                    if (dev.status == 1) {
                        ((BaseActivity) mContext).startActivity(WatchDetailActivity.createIntent(mContext, dev));
                    } else {
                        ((BaseActivity) mContext).showToast(dev.dev_name + mContext.getResources().getString(R.string.out_group));
                    }

                }
            }
        });

    }

    /**
     * The time header shows on the first row and when the gap to the previous message exceeds
     * 2*60*1000 = 120000 ms. A gap of 2:01 shows it, 1:59 hides it. last must be non-null when
     * position > 0.
     */
    private void displayTime(final MessageDataBean msg, MessageDataBean last, int position) {
        if (position == 0) {
            tvMsgTime.setVisibility(VISIBLE);
            tvMsgTime.setText(DateUtil.getTimestampString(new Date(DateUtil.getFloatToLong(msg.timestamp))));
        } else {

            if (DateUtil.getFloatToLong(msg.timestamp) - DateUtil.getFloatToLong(last.timestamp) > 2 * 60 * 1000) {
                tvMsgTime.setVisibility(VISIBLE);
                tvMsgTime.setText(DateUtil.getTimestampString(new Date(DateUtil.getFloatToLong(msg.timestamp))));
            } else {
                tvMsgTime.setVisibility(GONE);
            }
        }
    }

    protected void displayBaseData(final MessageDataBean msg, final MessageDataBean lastMsg, int position) {
        // Runs first: it loads user/dev and finds the views used below.
        initView(msg);
        displayTime(msg, lastMsg, position);
        // Any sender_type other than 1 is treated as a device here.
        if (msg.sender_type == USER) {//用户
            // Name and avatar are set only when a name exists. Otherwise the views keep what they
            // showed before.
            if (null != user && !TextUtils.isEmpty(user.user_name)) {
                tvMsgName.setText(user.user_name);
                headImag.setImage(user.user_image_url);
            }
        } else {//设备
            if (null != dev && !TextUtils.isEmpty(dev.dev_name)) {
                tvMsgName.setText(dev.dev_name);
                headImag.setImage(dev.dev_image_url);
            }
        }

    }

}
