/*
 * Shows one member of a group, either a registered user or a contact. It lets the signed-in user
 * change their own avatar, name and phone, and lets anyone start removing the member. onCreate
 * reads the type, id and group id from the intent, loads the group from the local database,
 * creates both presenters and fills the screen. It also registers on EventBus, which onDestroy
 * undoes. initView reruns on every ChangeDbEvent so the screen follows database changes. Edits and
 * deletion go through the group presenter, and a cropped avatar is uploaded through the info
 * presenter.
 */
package com.alraren.watch.app.ui.group.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.HeadImageView;
import com.alraren.watch.app.net.mqtt.event.ChangeDbEvent;
import com.alraren.watch.app.net.mqtt.event.OutOfGroupEvent;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.group.bean.MemberBean;
import com.alraren.watch.app.ui.group.mvp.presenter.ChangeInfoPresenter;
import com.alraren.watch.app.ui.group.mvp.presenter.ChangeInfoPresenterImel;
import com.alraren.watch.app.ui.group.mvp.presenter.GroupPresenter;
import com.alraren.watch.app.ui.group.mvp.presenter.GroupPresenterImel;
import com.alraren.watch.app.ui.group.mvp.view.IChangeInfoView;
import com.alraren.watch.app.ui.group.mvp.view.IGroupView;
import com.alraren.watch.app.ui.main.GroupDb.ContactBeanData;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.ui.main.GroupDb.UserBeanData;
import com.alraren.watch.app.ui.main.activity.MainActivity;
import com.alraren.watch.app.utils.AppManager;
import com.alraren.watch.app.utils.BitmapUtil;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.L;

import de.greenrobot.event.EventBus;

public class UserAndContentDetailActivity extends BaseActivity implements IGroupView, IChangeInfoView {
    @Bind(R.id.iv_head)
    HeadImageView ivHead;
    @Bind(R.id.member_name)
    TextView memberName;
    @Bind(R.id.re_top)
    RelativeLayout reTop;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.linear_nick)
    LinearLayout linearNick;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.linear_phone)
    LinearLayout linearPhone;
    @Bind(R.id.txt_out_group)
    TextView txtOutGroup;

    /**
     * Compared with MemberBean.USER and MemberBean.CONTACT; it is 0 when the extra is missing, and
     * any other value leaves the fields empty and the title unset.
     */
    private int type;
    /**
     * Looked up against mGroupData in initView; what it identifies depends on type.
     */
    private String id;
    private long groupId;
    private GroupPresenter mGroupPresenter;
    /**
     * Loaded once in onCreate and not reloaded on ChangeDbEvent, so every rerun of initView
     * searches the same group object.
     */
    private GroupData mGroupData;
    private UserBeanData mUserBeanData;
    /**
     * Only the record that matches type is filled; the other stays null and is passed to
     * showDeteleDialog as null.
     */
    private ContactBeanData mContactBeanData;

    private ChangeInfoPresenter mChangeInfoPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.activity_detail_user_content);
        ButterKnife.bind(this);
        // Lets the onEventMainThread handlers below receive events on the main thread until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        groupId = getIntent().getLongExtra("groupId", 0);
        // Must be loaded before initView, which searches this group for the member record.
        mGroupData = DbUtils.getGroupById(groupId);
        mChangeInfoPresenter = new ChangeInfoPresenterImel(this, this);
        mGroupPresenter = new GroupPresenterImel(this, this);
        // Runs after type is read, because the title depends on it.
        initTopBar();
        initView();
    }

    /**
     * Reacts only to events for this group. If the event is already marked finished, the screen
     * just closes. Otherwise a dialog names the operator and the group ("you were kicked out of
     * the group by them"). On OK the event is marked finished and posted again, so other
     * subscribers close without showing the dialog again, and then this screen closes.
     */
    public void onEventMainThread(final OutOfGroupEvent event) {

        if (event.getGroupId() == groupId) {
            if (event.isFinish()) {
                finish();

            } else {
                showDialogOK(mContext, "您被" + event.getOperaterName() + "从" + event.getGroupName() + "踢出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        event.setFinish(true);
                        EventBus.getDefault().post(event);
                        finish();
                    }
                });
            }
        }
    }

    private void initView() {
        Log.i("aaa", "type:" + type);
        if (type == MemberBean.CONTACT) {
            // The contact is looked up by phone in this group, so for CONTACT the id extra carries
            // the phone number.
            mContactBeanData = DbUtils.findContactByPhoneAndGroup(id, mGroupData);
            ivHead.setImage(mContactBeanData.contact_image_url);
            memberName.setText(mContactBeanData.contact_name);
            tvName.setText(mContactBeanData.contact_name);
            tvPhone.setText(mContactBeanData.phone);
            txtOutGroup.setText(getString(R.string.l_gdmu_kick));
        } else if (type == MemberBean.USER) {
            // Looks up the member by user id within this group.
            mUserBeanData = DbUtils.findUserByIdAndGroup(id, mGroupData);
            ivHead.setImage(mUserBeanData.user_image_url);
            memberName.setText(mUserBeanData.user_name);
            tvName.setText(mUserBeanData.user_name);
            // The signed-in user viewing their own record sees their own phone and the option to
            // leave; anyone else sees the plain phone and the kick option.
            if (KwatchApp.getInstance().getMy_user_id().equals(mUserBeanData.user_id)) {
                // An empty phone, for example "", shows the input_your_phone prompt instead of a
                // blank field.
                tvPhone.setText(mUserBeanData.phone.equals("") ? getString(R.string.input_your_phone) : mUserBeanData.phone);
                txtOutGroup.setText(getString(R.string.uda_back));
            } else {
                tvPhone.setText(mUserBeanData.phone);
                txtOutGroup.setText(getString(R.string.l_gdmu_kick));
            }
        }
    }

    /**
     * Re-reads the records after any database change event, for example a name or phone edit saved
     * elsewhere, and redraws every field.
     */
    public void onEventMainThread(ChangeDbEvent event) {
        initView();
    }

    private void initTopBar() {
        mTopBarView.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserAndContentDetailActivity.this.finish();
            }
        });
        // A type that is neither USER nor CONTACT leaves the top bar's default title.
        if (type == MemberBean.USER) {
            mTopBarView.setTittle(getString(R.string.member_main));
        } else if (type == MemberBean.CONTACT) {
            mTopBarView.setTittle(getString(R.string.contact_main));
        }
    }

    @Override
    public void joinGroupSuccess() {

    }

    @Override
    public void onFialedAction(String message) {
        closeProgressDialog();
        showToast(message);
    }

    @Override
    public void onInviteResult(String result) {

    }

    @Override
    public void addContectSuccess() {

    }

    /**
     * After a deletion, the screen closes the dialog and returns straight to MainActivity through
     * AppManager, not just back one step.
     */
    @Override
    public void deteleMementSuccess() {
        closeProgressDialog();
        AppManager.Back2Activity(MainActivity.class);
    }

    @Override
    public void showProgress() {
        // Called by the presenter before a deletion request; the dialog has an empty message.
        showProgressDialog(mContext, "");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. The request codes, cameraFile and doCropPhoto
        // come from BaseActivity.
        if (resultCode == RESULT_OK) {
            //定义文件Uri路径
            Uri fileUri;
            switch (requestCode) {

                case REQUEST_CODE_LOCAL://相册
                    // The gallery result's Uri is cropped only when it is present.
                    fileUri = data.getData();
                    if (fileUri != null) {//原图
                        doCropPhoto(fileUri);
                    }
                    break;
                case REQUEST_CODE_CAMERA://相机
                    // The camera result is cropped only if the capture file was actually written.
                    if (cameraFile != null && cameraFile.exists()) {
                        doCropPhoto(cameraFile);
                    }
                    break;
                case REQUEST_CODE_PICTURE_CUT://裁剪结果，压缩后上传头像
                    // The crop result arrives as a bitmap in the "data" extra. It is compressed,
                    // Base64-encoded and sent with an empty name and phone and the USER_IMAGE
                    // change type.
                    bitmapHead = data.getParcelableExtra("data");
                    byte[] bitmapByte = BitmapUtil.compressImage(bitmapHead, 150);
                    final String dataPic = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
                    showProgressDialog(mContext, "");
                    mChangeInfoPresenter.changeUser(groupId, "", "", dataPic, ChangeInfoAcrivity.USER_IMAGE);
                    break;
            }
        }
    }

    /**
     * Holds the last cropped avatar bitmap, set in onActivityResult.
     */
    Bitmap bitmapHead;

    @Override
    public void changeFailed(String result) {
        L.e("changeFailed" + result);
        closeProgressDialog();
        showToast(result);
    }

    @Override
    public void changeSuccess() {
        // Shows the URL held in mUserBeanData, which is replaced whenever a ChangeDbEvent reruns
        // initView.
        ivHead.setImage(mUserBeanData.user_image_url);
        closeProgressDialog();

    }

    /**
     * Keys must match those read in onCreate. The group key here is "groupId", while
     * QRCodeActivity uses "groupID".
     */
    public static Intent createIntent(Context context, long groupID, int type, String id) {
        Intent mIntent = new Intent(context, UserAndContentDetailActivity.class);
        mIntent.putExtra("type", type);
        mIntent.putExtra("id", id);
        mIntent.putExtra("groupId", groupID);
        return mIntent;
    }

    /**
     * The avatar, name and phone rows act only for a USER record that belongs to the signed-in
     * user; for anyone else those clicks do nothing.
     */
    @OnClick({R.id.re_top, R.id.linear_nick, R.id.linear_phone, R.id.txt_out_group})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_top:
                if (type == MemberBean.USER) {
                    if (KwatchApp.getInstance().getMy_user_id().equals(mUserBeanData.user_id)) {
                        showPicMenu();
                    }
                }

                break;
            case R.id.linear_nick:
                if (type == MemberBean.USER) {
                    if (KwatchApp.getInstance().getMy_user_id().equals(mUserBeanData.user_id)) {
                        // Passes the current name so the edit screen can start from it.
                        mGroupPresenter.goChangeInfoActivity(groupId, ChangeInfoAcrivity.USER_NAME, mUserBeanData.user_name);

                    }
                }

                break;
            case R.id.linear_phone:
                if (type == MemberBean.USER) {
                    if (KwatchApp.getInstance().getMy_user_id().equals(mUserBeanData.user_id)) {

                        // Passes the current phone, which may be empty, to the edit screen.
                        mGroupPresenter.goChangeInfoActivity(groupId, ChangeInfoAcrivity.USER_PHONE, mUserBeanData.phone);

                    }
                }

                break;

            case R.id.txt_out_group:
                if (type == MemberBean.USER) {

                }
                // Opens the removal dialog for either type. The presenter gets both records plus
                // the type and must use whichever one is not null.
                mGroupPresenter.showDeteleDialog(mUserBeanData, mContactBeanData, type, groupId);

                break;
        }
    }
}
