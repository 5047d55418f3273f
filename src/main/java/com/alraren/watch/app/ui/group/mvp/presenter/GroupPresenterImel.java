/*
 * Handles the group screens. It checks user input, builds the group requests (invite, add contact,
 * join, remove member, delete contact), posts them and sends each result to the IGroupView. It
 * opens screens and dialogs by casting the stored Context to BaseActivity, so that Context has to
 * be a BaseActivity or those calls throw ClassCastException. After a successful change, the
 * matching local database record is written (a contact saved, or a status set to 0) and a
 * ChangeDbEvent goes out on the default EventBus so listeners reload groups. Deleting a member
 * takes two steps: showDeteleDialog asks the user to confirm, then a private method sends the
 * removal.
 */
package com.alraren.watch.app.ui.group.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.net.http.request.GroupAddContactRequest;
import com.alraren.watch.app.net.http.request.GroupDelContact;
import com.alraren.watch.app.net.http.request.GroupEnterRequest;
import com.alraren.watch.app.net.http.request.GroupGenerateInviteRequest;
import com.alraren.watch.app.net.http.request.GroupRemoveRequest;
import com.alraren.watch.app.net.mqtt.event.ChangeDbEvent;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.group.activity.AddContactActivity;
import com.alraren.watch.app.ui.group.activity.ChangeInfoAcrivity;
import com.alraren.watch.app.ui.group.activity.QRCodeActivity;
import com.alraren.watch.app.ui.group.activity.UserAndContentDetailActivity;
import com.alraren.watch.app.ui.group.bean.AddContaceResult;
import com.alraren.watch.app.ui.group.bean.MemberBean;
import com.alraren.watch.app.ui.group.mvp.model.IGroupModel;
import com.alraren.watch.app.ui.group.mvp.model.IGroupModelImel;
import com.alraren.watch.app.ui.group.mvp.view.IGroupView;
import com.alraren.watch.app.ui.main.GroupDb.ContactBeanData;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.ui.main.GroupDb.UserBeanData;
import com.alraren.watch.app.ui.watch.activity.WatchDetailActivity;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.utils.PreferencesUtil;

import de.greenrobot.event.EventBus;

public class GroupPresenterImel implements GroupPresenter {

    /**
     * Receives every success, progress and failure callback from this presenter.
     */
    private IGroupView mIGroupView;
    private IGroupModel mIGroupModel;
    /**
     * Used both to read string resources and, cast to BaseActivity, to start activities and show
     * dialogs.
     */
    private Context mContext;


    public GroupPresenterImel(IGroupView mIGroupView, Context mContext) {
        this.mIGroupView = mIGroupView;
        // Only getGroupInvite goes through this model; the other requests post through
        // AlraRenClient directly.
        this.mIGroupModel = new IGroupModelImel();
        this.mContext = mContext;
    }


    @Override
    public void goChangeInfoActivity(long group_id, int type, String info) {
        ((BaseActivity) mContext).startActivity(ChangeInfoAcrivity.createIntent(mContext, group_id, type, info));
    }

    @Override
    public void goQrCodeActivity(long group_id) {
        ((BaseActivity) mContext).startActivity(QRCodeActivity.createIntent(mContext, group_id));
    }

    /**
     * Sends the current session and group id; the raw response string goes to onInviteResult
     * without parsing.
     */
    @Override
    public void getGroupInvite(long group_id) {
        GroupGenerateInviteRequest request = new GroupGenerateInviteRequest();
        request.setSession(KwatchApp.getInstance().getSession());
        request.setGroup_id(group_id);
        mIGroupModel.getGroupInvite(mContext, request, new HttpServiceInterface() {
            @Override
            public void onSuccess(String res) {
                mIGroupView.onInviteResult(res);
            }

            @Override
            public void onFaile(String res) {
                mIGroupView.onFialedAction(res);
            }
        });
    }

    /**
     * Picks the screen by member type. A watch opens by id, a contact by phone, a user by id, and
     * ADD opens the add-contact screen. Any other type opens nothing.
     */
    @Override
    public void goMemberDetail(long group_id, MemberBean bean) {
        L.e("bean: "+bean.type);
        if (bean.type == MemberBean.WATCH) {
            ((BaseActivity) mContext).startActivity(WatchDetailActivity.createIntent(mContext, bean.id, group_id));
        } else if (bean.type == MemberBean.CONTACT) {
            ((BaseActivity) mContext).startActivity(UserAndContentDetailActivity.createIntent(mContext, group_id, bean.type, bean.phone));
        } else if (bean.type == MemberBean.USER) {
            ((BaseActivity) mContext).startActivity(UserAndContentDetailActivity.createIntent(mContext, group_id, bean.type, bean.id));
        } else if (bean.type == MemberBean.ADD) {
            ((BaseActivity)mContext).startActivity(AddContactActivity.createIntent(mContext,group_id));
        }
    }

    /**
     * Accepts names of 1–15 characters and numbers of 3–15 characters. For example, a 16-character
     * name stops at the first check and no request is sent.
     */
    @Override
    public void addContact(long group_id, String name, String mobile) {
        // Final copies let the anonymous callback below store the values it submitted.
        final String contact_name = name;
        final String phone = mobile;
        // Rejects an empty name or one longer than 15 characters.
        boolean isNullName = TextUtils.isEmpty(name) | name.length() > 15;
        if (isNullName) {
            mIGroupView.onFialedAction(mContext.getString(R.string.nickname_input_error));
        } else {
            // Rejects a number shorter than 3 or longer than 15 characters.
            boolean isNullMoblie = TextUtils.isEmpty(mobile) | mobile.length() < 3 | mobile.length() > 15;
            if (isNullMoblie) {
                mIGroupView.onFialedAction(mContext.getString(R.string.phone_input_error));
            } else {
                // Progress shows only once both checks pass, so a validation error never leaves a
                // spinner running.
                mIGroupView.showProgress();

                final GroupAddContactRequest request = new GroupAddContactRequest();
                request.setSession(KwatchApp.getInstance().getSession());
                request.setGroup_id(group_id);
                request.setContact_name(name);
                request.setPhone(mobile);
                AlraRenClient.getInstance().post(mContext, request, new HttpServiceInterface() {
                    @Override
                    public void onSuccess(String object) {
                        //返回添加额联系人结果
                        L.e(object);
                        // Only the image URL is taken from the reply; phone, name and group come
                        // from this call's own input.
                        AddContaceResult result = new Gson().fromJson(object, AddContaceResult.class);
                        //存储数据
                        ContactBeanData data = new ContactBeanData();
                        data.phone = phone;
                        data.contact_name = contact_name;
                        data.groupData = DbUtils.getGroupById(group_id);
                        // Status 1 marks the contact as active in the group; delContact later sets
                        // it to 0.
                        data.status = 1;
                        data.contact_image_url = result.getContact_image_url();
                        data.save();
                        // The flagged event tells listeners that the local database changed and
                        // they should reload.
                        ChangeDbEvent event = new ChangeDbEvent();
                        event.setHasChangeDb(true);
                        EventBus.getDefault().post(event);
                        mIGroupView.addContectSuccess();
                    }

                    @Override
                    public void onFaile(String res) {
                        mIGroupView.onFialedAction(res);
                    }
                });
            }

        }
    }

    /**
     * When isQrcode is false, the group id and password are checked before any request. QR joins
     * skip these checks and send psd and invite_code as given.
     */
    @Override
    public void joinGroupByPsd(long group_id, String psd, String invite_code, boolean isQrcode) {
        if (!isQrcode) {
            // Manual entry needs an id of at least 1000000000; for example 999999999 is rejected
            // and nothing is sent.
            if (group_id < 1000000000L) {
                mIGroupView.onFialedAction(mContext.getString(R.string.group_id_errer));
                return;
            }
            // Password length must be 3–20 characters.
            boolean isNull = TextUtils.isEmpty(psd) | psd.length() < 3;
            if (psd.length() > 20 | isNull) {
                mIGroupView.onFialedAction(mContext.getString(R.string.password_error));
                return;
            }
        }
        GroupEnterRequest request;
        // If there is a session, the request carries it. If there is none, the request is built
        // with the constructor flag set to true and no session is attached.
        String session = KwatchApp.getInstance().getSession();
        if (!TextUtils.isEmpty(session)) {
            request = new GroupEnterRequest(false);
            request.setSession(session);
        } else {
            request = new GroupEnterRequest(true);
        }
        request.setGroup_id(group_id);
        request.setGroup_password(psd);
        request.setInvitecode(invite_code);
        AlraRenClient.getInstance().post(mContext, request, new HttpServiceInterface() {
            @Override
            public void onSuccess(String res) {
                // An empty stored my_info means this is the first join. The response is then saved
                // as the user's own info, and the session is initialised again before the group
                // refresh.
                String my_info = PreferencesUtil.getmy_infoByPreferences();
                if (TextUtils.isEmpty(my_info)) {
                    //第一次加群。存储返回的我的个人信息
                    PreferencesUtil.setmy_infoToPreferences(res);
                    //重新初始化session
                    KwatchApp.getInstance().initSession();
                }
                //刷新群组
                EventBus.getDefault().post(new ChangeDbEvent());
                // The view is told about success after the refresh event is posted.
                mIGroupView.joinGroupSuccess();
                L.e(res);

            }

            @Override
            public void onFaile(String res) {
                mIGroupView.onFialedAction(res);
            }
        });
    }

    /**
     * For USER, the message is the leave-group text when the member is the current user, otherwise
     * the delete text plus the user's name. For CONTACT, it is the delete text plus the contact's
     * name. Only the bean that matches the type is read. Other types show no dialog.
     */
    @Override
    public void showDeteleDialog(final UserBeanData mUserBeanData, final ContactBeanData mContactBeanData, int type, final long group_id) {
        if (type == MemberBean.USER) {
            String msg;
            if (mUserBeanData.user_id.equals(KwatchApp.getInstance().getMy_user_id())) {
                msg = mContext.getString(R.string.dialog_msg_out);
            } else {
                msg = mContext.getString(R.string.dialog_msg_del) + mUserBeanData.user_name;
            }
            ((BaseActivity) mContext).showDialog(mContext, msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Progress shows only after the user confirms, then the removal request is
                    // sent.
                    mIGroupView.showProgress();
                    deteleUser(mUserBeanData, group_id);
                }
            });
        } else if (type == MemberBean.CONTACT) {
            // Built the same way as a user deletion, but it always uses the delete wording.
            String msg = mContext.getString(R.string.dialog_msg_del) + mContactBeanData.contact_name;
            ((BaseActivity) mContext).showDialog(mContext, msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mIGroupView.showProgress();
                    delContact(mContactBeanData, group_id);
                }
            });
        }
    }

    /**
     * Sends the removal for this user and group. On success, if the removed user is the current
     * user, the local group's status is set to 0. In every success case, the member's record in
     * that group is also set to 0.
     */
    private void deteleUser(final UserBeanData mUserBeanData, final long group_id) {
        ((BaseActivity) mContext).showProgressDialog(mContext, "");
        GroupRemoveRequest request = new GroupRemoveRequest();
        request.setGroup_id(group_id);
        request.setSession(KwatchApp.getInstance().getSession());
        request.setUser_id(mUserBeanData.user_id);
        AlraRenClient.getInstance().post(mContext, request, new HttpServiceInterface() {
            @Override
            public void onSuccess(String object) {
                //将用户在该群下状态修改为0
                if (mUserBeanData.user_id.equals(KwatchApp.getInstance().getMy_user_id())) {
                    //自己退群
                    GroupData groupData = DbUtils.getGroupById(group_id);
                    // Leaving the group yourself marks the whole local group inactive, not just
                    // your membership.
                    groupData.status = 0;
                    groupData.save();
                }

                // Looks up the member record again by user id and group, so the status change
                // lands on the stored row rather than on the bean that was passed in.
                UserBeanData beanData = DbUtils.findUserByIdAndGroup(mUserBeanData.user_id, DbUtils.getGroupById(group_id));
                beanData.status = 0;
                beanData.save();

                // The view is notified before the refresh event goes out.
                mIGroupView.deteleMementSuccess();
                //更新群组
                EventBus.getDefault().post(new ChangeDbEvent());
            }

            @Override
            public void onFaile(String res) {
                mIGroupView.onFialedAction(res);
            }
        });
    }

    /**
     * On success, the local contact found by phone in this group gets status 0. Nothing changes
     * locally on failure.
     */
    private void delContact(final ContactBeanData mContactBeanData, final long group_id) {
        // Identifies the contact by phone within the group, the same key the local lookup uses on
        // success.
        GroupDelContact request = new GroupDelContact();
        request.setSession(KwatchApp.getInstance().getSession());
        request.setGroup_id(group_id);
        request.setPhone(mContactBeanData.phone);
        ((BaseActivity) mContext).showProgressDialog(mContext, "");
        AlraRenClient.getInstance().post(mContext, request, new HttpServiceInterface() {
            @Override
            public void onSuccess(String object) {
                //将联系人在该群状态修改为0
                ContactBeanData beanData = DbUtils.findContactByPhoneAndGroup(mContactBeanData.phone, DbUtils.getGroupById(group_id));
                // Setting the status to 0 marks the contact as removed; it mirrors the 1 set by
                // addContact.
                beanData.status = 0;
                beanData.save();
                mIGroupView.deteleMementSuccess();
                //更新群组
                EventBus.getDefault().post(new ChangeDbEvent());
            }

            @Override
            public void onFaile(String res) {
                // On failure, only the server message reaches the view; local data is left
                // unchanged.
                mIGroupView.onFialedAction(res);
            }
        });
    }
}
