/*
 * Applies edits to a watch, the current user or a group. Each method first checks the input field
 * that its type code changes and reports a bad value to the view through changeFailed without
 * sending anything. Otherwise it builds a modify request carrying the session and every passed
 * value and posts it through AlraRenClient. On success it writes the changed field into the local
 * database row, posts a ChangeDbEvent on the default EventBus and calls changeSuccess. A server
 * failure message goes straight to changeFailed.
 */
package com.alraren.watch.app.ui.group.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.net.http.request.GroupModifyInfo;
import com.alraren.watch.app.net.http.request.GroupModifyUserInfo;
import com.alraren.watch.app.net.http.request.GroupModifyWatchInfo;
import com.alraren.watch.app.net.mqtt.event.ChangeDbEvent;
import com.alraren.watch.app.ui.group.bean.ChangeDevResult;
import com.alraren.watch.app.ui.group.bean.ChangeUserResult;
import com.alraren.watch.app.ui.group.mvp.model.IGroupModel;
import com.alraren.watch.app.ui.group.mvp.model.IGroupModelImel;
import com.alraren.watch.app.ui.group.mvp.view.IChangeInfoView;
import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.ui.main.GroupDb.UserBeanData;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.L;

import de.greenrobot.event.EventBus;

public class ChangeInfoPresenterImel implements ChangeInfoPresenter {
    private IChangeInfoView mChangeInfoView;
    private IGroupModel mIGroupModel;
    private Context mContext;

    /**
     * Both the view and the context are kept for the presenter's lifetime and are used inside the
     * network callbacks.
     */
    public ChangeInfoPresenterImel(IChangeInfoView groupView, Context context) {
        this.mChangeInfoView = groupView;
        this.mIGroupModel = new IGroupModelImel();
        this.mContext = context;
    }

    @Override
    public void changeWatch(final long groupId, final String imei, final String textInput, final String phone, final String watch_image, final String fast_call_phone, final String gps_strategy, final int type) {
        // Only types 5, 6 and 9 are checked here; any other type, such as 7 for the image, goes
        // straight to the request. For example, a 16-character name fails type 5, and the phone
        // "12" fails type 6 because its length is below 3.
        if (type == 5) {
            if (TextUtils.isEmpty(textInput) | textInput.length() > 15) {
                mChangeInfoView.changeFailed(mContext.getString(R.string.nickname_input_error));
                return;
            }
        } else if (type == 6) {
            if (TextUtils.isEmpty(phone) | phone.length() < 3 | phone.length() > 15) {
                mChangeInfoView.changeFailed(mContext.getString(R.string.phone_input_error));
                return;
            }
        } else if (type == 9) {
            if (TextUtils.isEmpty(fast_call_phone) | fast_call_phone.length() < 3 | fast_call_phone.length() > 15) {
                mChangeInfoView.changeFailed(mContext.getString(R.string.phone_input_error));
                return;
            }
        }
        // The request carries every argument whatever the type, so callers pass the current values
        // for the fields they are not changing.
        GroupModifyWatchInfo request = new GroupModifyWatchInfo();
        request.setSession(KwatchApp.getInstance().getSession());
        request.setImei(imei);
        request.setGroup_id(groupId);
        request.setWatch_name(textInput);
        request.setPhone(phone);
        request.setWatch_image(watch_image);
        request.setFast_call_phone(fast_call_phone);
        request.setGps_strategy(gps_strategy);
        AlraRenClient.getInstance().post(mContext, request, new HttpServiceInterface() {
            @Override
            public void onSuccess(String object) {
                // The parsed response is used only by the type 7 branch, which takes the stored
                // image URL from it.
                ChangeDevResult result = new Gson().fromJson(object,ChangeDevResult.class);
                // Finds the device by IMEI inside the group with this id; the edit is then applied
                // only to that device's row.
                DevBeanData dev = DbUtils.findDevByImeiAndGroup(imei, DbUtils.getGroupById(groupId));
                // Only the field matching the type is written and saved. Any other type saves
                // nothing but still posts the event and reports success.
                if(type ==5)
                {
                    dev.dev_name = textInput;
                    dev.save();
                }
                else if(type ==6)
                {
                    dev.phone = phone;
                    dev.save();
                }
                else if(type ==7)
                {
                    dev.dev_image_url = result.getDev_image_url();
                    dev.save();
                }
                else if(type ==9)
                {
                    dev.fast_call_phone = fast_call_phone;
                    dev.save();
                }
                // The event is posted after the row is saved, so subscribers that reload from the
                // database see the new value.
                EventBus.getDefault().post(new ChangeDbEvent());
                mChangeInfoView.changeSuccess();
            }
            @Override
            public void onFaile(String msg) {
                Log.i("aaa","msg:"+msg);
                mChangeInfoView.changeFailed(msg);
            }
        });
    }


    @Override
    public void changeGroup(final long groupId, final String textInput, final String groupImage, final int type) {
        // Group names allow at most 10 characters, against 15 for watch and user nicknames. Other
        // types skip this check.
        if (type == 1) {
            if (TextUtils.isEmpty(textInput) | textInput.length() > 10) {
                mChangeInfoView.changeFailed(mContext.getString(R.string.groupname_input_error));
                return;
            }
        }
        GroupModifyInfo request = new GroupModifyInfo();
        request.setSession(KwatchApp.getInstance().getSession());
        request.setGroup_id(groupId);
        request.setGroup_name(textInput);
        request.setGroup_image(groupImage);
        AlraRenClient.getInstance().post(mContext, request, new HttpServiceInterface() {
            @Override
            public void onSuccess(String object) {
                // Only type 1 changes a local field. For any other type the request is still sent,
                // but the group row is left as it was.
                GroupData groupData = DbUtils.getGroupDetailById(groupId);
                if(type == 1) {
                    groupData.group_name = textInput;
                    groupData.save();
                }
                EventBus.getDefault().post(new ChangeDbEvent());
                mChangeInfoView.changeSuccess();
            }

            @Override
            public void onFaile(String msg) {
                mChangeInfoView.changeFailed(msg);
            }
        });
    }
    @Override
    public void changeUser(final long groupId, final String textInput, final String phone, final String groupImage, final int type) {
        // Same limits as the watch checks: a nickname of 1 to 15 characters, and a phone of 3 to
        // 15 characters.
        if (type == 3) {
            if (TextUtils.isEmpty(textInput) | textInput.length() > 15) {
                mChangeInfoView.changeFailed(mContext.getString(R.string.nickname_input_error));
                return;
            }

        } else if (type == 4) {
            if (TextUtils.isEmpty(phone) | phone.length() < 3 | phone.length() > 15) {
                mChangeInfoView.changeFailed(mContext.getString(R.string.phone_input_error));
                return;
            }
        }
        GroupModifyUserInfo request = new GroupModifyUserInfo();
        request.setSession(KwatchApp.getInstance().getSession());
        request.setGroup_id(groupId);
        request.setPhone(phone);
        request.setUser_image(groupImage);
        request.setUser_name(textInput);
        AlraRenClient.getInstance().post(mContext, request, new HttpServiceInterface() {
            @Override
            public void onSuccess(String object) {
                ChangeUserResult result = new Gson().fromJson(object,ChangeUserResult.class);
                L.e(object);
                // The row changed is always the app's own user in this group, never another
                // member.
                UserBeanData data = DbUtils.findUserByIdAndGroup(KwatchApp.getInstance().getMy_user_id(),DbUtils.getGroupById(groupId));
                if(type ==3)
                {
                    data.user_name = textInput;
                    data.save();
                }
                else if(type ==4)
                {
                    data.phone = phone;
                    data.save();
                }
                else if(type ==8)
                {
                    // The new image URL comes from the server response, not from the groupImage
                    // value that was sent.
                    data.user_image_url= result.getUser_image_url();
                    data.save();
                }
                EventBus.getDefault().post(new ChangeDbEvent());
                mChangeInfoView.changeSuccess();
            }

            @Override
            public void onFaile(String msg) {
                mChangeInfoView.changeFailed(msg);
            }
        });
    }
}
