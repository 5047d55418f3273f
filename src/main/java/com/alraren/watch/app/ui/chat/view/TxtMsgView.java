/*
 * Shows the text line of a family-group chat bubble. bind stores the current and previous message,
 * lets BaseMsgView draw the shared parts through displayBaseData, and then displayData picks the
 * text by message type. Some types show the raw content and some show a fixed string resource.
 * Group and device events build a sentence from the user field and from a member or device looked
 * up in groupData. thisMsg, lastMsg, user, dev, groupData and mContext are not declared here, so
 * they come from BaseMsgView; bind needs the text view that onFinishInflate resolves.
 */
package com.alraren.watch.app.ui.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.chat.databean.MessageDataBean;
import com.alraren.watch.app.ui.customser.bean.CsMessage;
import com.alraren.watch.app.ui.main.GroupDb.UserBeanData;
import com.alraren.watch.app.ui.watch.activity.WatchLocusActivity;
import com.alraren.watch.app.utils.DbUtils;

public class TxtMsgView extends BaseMsgView {
    public TxtMsgView(Context context) {
        super(context);
    }

    public TxtMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView tv_msg_content;
    private int mPosition;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content TextView exists only once the layout's children are inflated, so it is
        // looked up here rather than in the constructors; displayData writes to it on every bind.
        initView();
    }

    private void initView() {
        tv_msg_content = (TextView) findViewById(R.id.tv_msg_content);
    }

    /**
     * 填充数据
     *
     * @param thisMsg
     * @param lastMsg
     * @param position
     */
    public void bind(MessageDataBean thisMsg, MessageDataBean lastMsg, int position) {
        this.thisMsg = thisMsg;
        this.lastMsg = lastMsg;
        mPosition = position;

        // The base class draws its shared parts from the same three arguments first; displayData
        // then fills only the content text.
        displayBaseData(thisMsg, lastMsg, position);

        displayData();

    }

    /**
     * 展示内容
     */
    private void displayData() {
        // The text view is reused between binds, so a type that matches no branch keeps the text
        // from its previous bind.
        if (thisMsg.type == TEXT) {
            tv_msg_content.setText(thisMsg.content);
        } else if (thisMsg.type == TEXT) {// 文本消息
            tv_msg_content.setText(thisMsg.content);
        } else if (thisMsg.type == 5) {// 运动消息
            tv_msg_content.setText(thisMsg.content);
        } else if (thisMsg.type == LOW_POWER) {// 低电消息
            // The string resource holds the placeholder DD, which is replaced with the battery
            // percentage; for example, percent 15 puts 15 where DD stood.
            tv_msg_content.setText(getResources().getString(R.string.power).replace("DD", "" + thisMsg.percent));
        } else if (thisMsg.type == 7) {// 睡眠消息
            tv_msg_content.setText(thisMsg.content);
        } else if (thisMsg.type == SD_LOW) {// sd卡不足消息
            tv_msg_content.setText(getResources().getString(R.string.sd_low));
        } else if (thisMsg.type == SD_ERRER) {// sd卡出错了消息
            tv_msg_content.setText(getResources().getString(R.string.sd_errer));
        } else if (thisMsg.type == WATCH_LOST) {// 手表离开手机
            // 超出范围
            // 消息
            tv_msg_content.setText(getResources().getString(R.string.watch_lost));
        } else if (thisMsg.type == WATCH_SLEEP) {// 手表休眠开始
            tv_msg_content.setText(getResources().getString(R.string.watch_sleep));
        } else if (thisMsg.type == USER_IN) {// 加入
            // 用户
            // 加入群组
            if (tv_msg_content != null) {
                tv_msg_content.setText(user.user_name + " 进入家庭圈");
            }
        } else if (thisMsg.type == USER_OUT) {// 离开群组
            // When the sender is the affected user_id, the user left on their own; otherwise the
            // sender removed that user, whose name is looked up by ID in the current group.
            if (thisMsg.sender.equals(thisMsg.user_id)) {
                tv_msg_content.setText(user.user_name + " 离开家庭圈");
            } else {
                // 踢出群组
                UserBeanData leaveUser = DbUtils.findUserByIdAndGroup(thisMsg.user_id, groupData);
                tv_msg_content.setText(user.user_name + "将" + leaveUser.user_name + " 从家庭圈中踢出");
            }
        } else if (thisMsg.type == WATCH_IN) {// 手表加入群组
            dev = DbUtils.findDevByImeiAndGroup(thisMsg.imei, groupData);
            // These checks only log under the tag addd and do not change what the branch does.
            if (user == null) {
                Log.i("addd", "null user");
            }
            if (dev == null) {
                Log.i("addd", "null dev");
            }
            if (tv_msg_content == null) {
                Log.i("addd", "null tv");
            }
            // As for types 17 and 20, a device not found in groupData leaves the text unchanged.
            if (dev != null) {
                tv_msg_content.setText(user.user_name + "添加" + dev.dev_name + " 进入家庭圈");
            }
        } else if (thisMsg.type == WATCH_OUT) {// 解组
            dev = DbUtils.findDevByImeiAndGroup(thisMsg.imei, groupData);
            if (dev != null) {
                tv_msg_content.setText(user.user_name + "将" + dev.dev_name + " 从家庭圈中踢出");
            }
        } else if (thisMsg.type == WATCH_ONLINE_OFFLINE) {// 设备开关机
            // Only user-sent status events look the device up again, taking the sender as its
            // IMEI; the other path reads whatever the dev field already holds.
            if (thisMsg.sender_type == USER) {
                dev = DbUtils.findDevByImeiAndGroup(thisMsg.sender, groupData);
                // As for types 17 and 20, a device not found in groupData leaves the text
                // unchanged.
                if (dev != null) {
                    // A status of 1 gives the "online" wording, and every other value gives
                    // "offline".
                    if (thisMsg.status == 1) {
                        tv_msg_content.setText(dev.dev_name + " 上线了");
                    } else {
                        tv_msg_content.setText(dev.dev_name + " 下线了");
                    }
                }
            } else {
                if (dev != null) {
                    if (thisMsg.status == 1) {
                        tv_msg_content.setText(dev.dev_name + " 上线了");
                    } else {
                        tv_msg_content.setText(dev.dev_name + " 下线了");
                    }
                }
            }
        } else if (thisMsg.type == WATCH_LOCK) {// 设备锁屏解锁
            // Lock, medal and SOS events take the sender as the device IMEI, while the join and
            // removal branches above use thisMsg.imei.
            dev = DbUtils.findDevByImeiAndGroup(thisMsg.sender, groupData);
            if (dev != null) {
                if (thisMsg.lock_status == 1) {
                    tv_msg_content.setText(dev.dev_name + " 已被锁定");
                } else {
                    tv_msg_content.setText(dev.dev_name + " 已被解锁");
                }
            }
        } else if (thisMsg.type == WATCH_GET_MEDAL) {// 成就勋章
            dev = DbUtils.findDevByImeiAndGroup(thisMsg.sender, groupData);
            // Only status 1 writes the medal text; any other status leaves the text as it was.
            if (thisMsg.status == 1 && dev != null) {
                // 已获得勋章
                tv_msg_content.setText(dev.dev_name + " 已获得勋章");
            }
        } else if (thisMsg.type == WATCH_SOS) {// 紧急呼叫
            dev = DbUtils.findDevByImeiAndGroup(thisMsg.sender, groupData);
            if (dev != null) {
                // An SOS message is drawn in red and becomes tappable to show where the device is.
                tv_msg_content.setText(dev.dev_name + "启动紧急呼叫!\n点击查看具体位置");
                tv_msg_content.setTextColor(getResources().getColor(R.color.red));
                tv_msg_content.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener reads thisMsg when tapped and passes its sender IMEI, with
                        // the arguments 1 and 0.0F, to build the locus screen intent.
                        mContext.startActivity(WatchLocusActivity.createIntent(mContext, thisMsg.sender, 1, 0.0F));
                    }
                });
            }
        }
    }

    public void bindCsMsg(CsMessage thisMsg, CsMessage lastMsg, int position) {

    }
}
