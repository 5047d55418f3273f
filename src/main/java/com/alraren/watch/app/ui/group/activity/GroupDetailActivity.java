/*
 * Shows one group's id, password, name and members, read from the local database record for the
 * group id passed in the intent. initView loads the record and calls processData, which rebuilds
 * the shared datas list that MemberAdapter renders into the grid; a ChangeDbEvent on the EventBus
 * repeats that reload. Most row taps go to the group presenter. Inviting picks a contact and opens
 * an SMS draft, and changing the picture sends the cropped image, compressed and Base64-encoded,
 * through ChangeInfoPresenterImel. An OutOfGroupEvent for this group closes the screen.
 */
package com.alraren.watch.app.ui.group.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.ExpandGridView;
import com.alraren.watch.app.net.mqtt.event.ChangeDbEvent;
import com.alraren.watch.app.net.mqtt.event.OutOfGroupEvent;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.group.adapter.MemberAdapter;
import com.alraren.watch.app.ui.group.bean.MemberBean;
import com.alraren.watch.app.ui.group.mvp.presenter.ChangeInfoPresenterImel;
import com.alraren.watch.app.ui.group.mvp.presenter.GroupPresenter;
import com.alraren.watch.app.ui.group.mvp.presenter.GroupPresenterImel;
import com.alraren.watch.app.ui.group.mvp.view.IChangeInfoView;
import com.alraren.watch.app.ui.group.mvp.view.IGroupView;
import com.alraren.watch.app.ui.group.service.GroupUpdateService;
import com.alraren.watch.app.ui.main.GroupDb.ContactBeanData;
import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.ui.main.GroupDb.UserBeanData;
import com.alraren.watch.app.ui.watch.activity.AddWatchActivity;
import com.alraren.watch.app.utils.BitmapUtil;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.utils.PermissionUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 群详情
 */
public class GroupDetailActivity extends BaseActivity implements IGroupView, IChangeInfoView {
    @Bind(R.id.gridView)
    ExpandGridView gridView;
    @Bind(R.id.tv_group_id)
    TextView tvGroupId;
    @Bind(R.id.tv_group_pwd)
    TextView tvGroupPwd;
    @Bind(R.id.tv_group_name)
    TextView tvGroupName;
    @Bind(R.id.rl_change_name)
    RelativeLayout rlChangeName;
    @Bind(R.id.iv_enter)
    ImageView ivEnter;
    @Bind(R.id.rl_group_ma)
    RelativeLayout rlGroupMa;
    @Bind(R.id.iv_enter2)
    ImageView ivEnter2;
    @Bind(R.id.rl_change_pic)
    RelativeLayout rlChangePic;
    @Bind(R.id.rl_invite)
    RelativeLayout rlInvite;

    private MemberAdapter adapter;
    private long groupId;
    private GroupData mGroupData;
    /**
     * Count of devices added by the last processDev call; processData subtracts it so the
     * 50-member cap counts only users and contacts.
     */
    private int mDevs = 0;

    /**
     * Request code for the contact picker; onActivityResult reads the picked contact when it comes
     * back under this code.
     */
    private static final int REQUEST_CODE_YAOQING = 1006;

    /**
     * The same list instance is handed to MemberAdapter, so processData clears and refills it in
     * place rather than replacing it.
     */
    private List<MemberBean> datas = new ArrayList<MemberBean>();
    private GroupPresenter mGroupPresenter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_detail_group);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; between the two calls, the onEventMainThread
        // handlers receive posted events.
        EventBus.getDefault().register(this);
        GroupUpdateService.startActionSyncGroups(this);
        // Runs after ButterKnife.bind because initView writes to the bound views.
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initView() {
        initTopBar();

        mGroupPresenter = new GroupPresenterImel(this, this);
        // The key must match the one createIntent writes; a missing extra gives 0, which is then
        // looked up like any other id.
        groupId = getIntent().getLongExtra("groupId", 0);
        //获取群组详情
        mGroupData = DbUtils.getGroupDetailById(groupId);

        tvGroupId.setText(mGroupData.group_id + "");
        tvGroupName.setText(mGroupData.group_name);
        tvGroupPwd.setText(mGroupData.password);

        // Created before processData runs, because processData ends by notifying this adapter.
        adapter = new MemberAdapter(datas, this);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes datas directly, so a tap on the trailing ADD cell also passes
                // that placeholder bean to the presenter.
                mGroupPresenter.goMemberDetail(groupId, datas.get(position));
            }
        });
        processData();
    }


    public void onEventMainThread(ChangeDbEvent event) {
        L.e("ChangeDbEvent");
        Log.i("contact", "change db");
        // Re-reads the whole group record and rebuilds the member list; of the text labels, only
        // the name is refreshed.
        mGroupData = DbUtils.getGroupDetailById(groupId);
        processData();
        adapter.notifyDataSetChanged();
        tvGroupName.setText(mGroupData.group_name);
    }

    public void onEventMainThread(final OutOfGroupEvent event) {
        // Events for other groups are ignored.
        if (event.getGroupId() == groupId) {
            // The finish flag is set when the event is re-posted below, so that second delivery
            // closes the screen without another dialog.
            if (event.isFinish()) {
                finish();
            } else {
                showDialogOK(mContext, "您被" + event.getOperaterName() + "从" + event.getGroupName() + "踢出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-posting the same event with the flag set lets any subscriber that
                        // handles it this way close as well.
                        event.setFinish(true);
                        EventBus.getDefault().post(event);
                        finish();
                    }
                });
            }
        }
    }

    private void processData() {
        // Order matters: users come first, with the current user moved to the front, then devices,
        // then contacts. processDev must run before the size check below because it resets and
        // recounts mDevs.
        datas.clear();
        processUser(mGroupData.getUsers());
        processDev(mGroupData.getDevs());
        processContacts(mGroupData.getContacts());
        // Example: 40 users and contacts plus 3 devices gives 43 - 3 = 40, under 50, so the ADD
        // cell is appended; with 50 users and contacts it is left out whatever the device count.
        if (datas.size() - mDevs < 50) {
            L.e(datas.size() + " " + mDevs);
            MemberBean bean = new MemberBean();
            bean.type = MemberBean.ADD;
            datas.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_CODE_YAOQING:
                Uri contactData = data.getData();
                // The cursor is moved onto the picked contact's row before getContactPhone reads
                // its columns.
                Cursor c = managedQuery(contactData, null, null, null, null);
                c.moveToFirst();

                String num = getContactPhone(c);

                L.e("number" + num);
                // Opens an SMS draft to that number, prefilled with the share text, rather than
                // sending it.
                sendSms(num, getResources().getString(R.string.share_string));

                break;
            case REQUEST_CODE_CAMERA:
                // The camera and local-picture request codes and cameraFile are not declared in
                // this class; they are inherited. The camera case crops the file held in
                // cameraFile instead of reading the returned Intent.
                doCropPhoto(cameraFile);
                break;
            case REQUEST_CODE_LOCAL:
                if (data.getData() != null) {
                    doCropPhoto(data.getData());
                }
                break;
            case REQUEST_CODE_PICTURE_CUT:
                // The cropped bitmap arrives in the data extra. It is compressed with
                // BitmapUtil.compressImage at 150, Base64-encoded and sent with an empty name and
                // change type 2, whereas the name row passes 1. changeSuccess or changeFailed
                // closes the progress dialog shown here.
                Bitmap photo = data.getParcelableExtra("data");
                showProgressDialog(mContext, "");
                new ChangeInfoPresenterImel(this, this).changeGroup(groupId, "",
                        Base64.encodeToString(BitmapUtil.compressImage(photo, 150), Base64.DEFAULT), 2);
                break;
            default:
                break;
        }
    }

    private void sendSms(String number, String smsBody) {
        // An smsto: URI with ACTION_VIEW opens the messaging app addressed to number, and the
        // sms_body extra pre-fills the text.
        Uri smsToUri = Uri.parse("smsto:" + number);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        startActivity(sendIntent);
    }

    private String getContactPhone(Cursor cursor) {
        // Returns an empty string when the contact has no phone number.
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String result = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phone.moveToFirst()) {
                // Every phone row is visited and result is overwritten each time, so when the
                // contact has several numbers, the last row returned by the query wins.
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phone.getInt(typeindex);
                    result = phone.getString(index);
                }
            }
            if (!phone.isClosed()) {
                phone.close();
            }
        }
        return result;
    }

    private void processUser(List<UserBeanData> users) {
        L.e("size: " + users.size());
        for (UserBeanData u : users) {
            // Only users with status 1 are shown.
            if (u.status == 1) {
                MemberBean bean = new MemberBean();
                bean.imgUrl = u.user_image_url;
                bean.type = MemberBean.USER;
                bean.name = u.user_name;
                bean.phone = u.phone;
                bean.id = u.user_id;
                if (u.user_id.equals(KwatchApp.getInstance().getMy_user_id())) {
                    // The current user is inserted at index 0; since users are processed first
                    // after the clear, that user leads the whole grid.
                    datas.add(0, bean);
                } else {
                    datas.add(bean);
                }
            }
        }

    }

    private void processDev(List<DevBeanData> devs) {
        mDevs = 0;
        L.e("size: " + devs.size());
        for (DevBeanData d : devs) {
            // Unlike users and contacts, any nonzero status counts here; each shown device also
            // raises mDevs, and its imei serves as the member id.
            if (d.status != 0) {
                MemberBean bean = new MemberBean();
                bean.id = d.imei;
                bean.imgUrl = d.dev_image_url;
                bean.type = MemberBean.WATCH;
                bean.name = d.dev_name;
                bean.phone = d.phone;
                datas.add(bean);
                mDevs++;
            }
        }
    }

    private void processContacts(List<ContactBeanData> contactes) {
        L.e("size: " + contactes.size());
        for (ContactBeanData c : contactes) {
            // Only contacts with status 1 are shown; no id is set on contact beans.
            if (c.status == 1) {
                MemberBean bean = new MemberBean();
                bean.imgUrl = c.contact_image_url;
                bean.type = MemberBean.CONTACT;
                bean.name = c.contact_name;
                bean.phone = c.phone;
                L.e(bean.name);
                datas.add(bean);
            }
        }

    }

    private void initTopBar() {
        mTopBarView.setTittle(getString(R.string.l_gdl_title));
        mTopBarView.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarView.setMenu(R.mipmap.img_add_group, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button opens AddWatchActivity for this same group.
                startActivity(AddWatchActivity.createIntent(mContext, groupId));
            }
        });
    }

    /**
     * Starting the screen through this method ensures the groupId extra uses the key that initView
     * reads.
     */
    public static Intent createIntent(Context context, long group_id) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("groupId", group_id);
        return intent;
    }

    @OnClick({R.id.rl_change_name, R.id.rl_group_ma, R.id.rl_invite, R.id.rl_change_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_change_name:
                // Passes type 1 along with the current group name.
                mGroupPresenter.goChangeInfoActivity(groupId, 1, mGroupData.group_name);
                break;
            case R.id.rl_group_ma:
                mGroupPresenter.goQrCodeActivity(groupId);
                break;
            case R.id.rl_invite:
                // If this check fails, the picker can still open later from
                // onRequestPermissionsResult under code 911, once the permission is granted.
                if (PermissionUtil.ReadContactsPermission(this, 911)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, REQUEST_CODE_YAOQING);
                }
                break;
            case R.id.rl_change_pic:
                showPicMenu();
                break;
        }
    }

    /**
     * This and the following IGroupView callbacks do nothing on this screen.
     */
    @Override
    public void onFialedAction(String msg) {

    }

    @Override
    public void onInviteResult(String invite) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void joinGroupSuccess() {

    }

    @Override
    public void deteleMementSuccess() {

    }

    @Override
    public void addContectSuccess() {

    }

    @Override
    public void changeFailed(String msg) {
        // Both outcomes close the progress dialog opened when the cropped picture was sent.
        closeProgressDialog();
        showToast(msg);
    }

    @Override
    public void changeSuccess() {
        closeProgressDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked, and only code 911, the invite flow, is acted on.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 911:
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, REQUEST_CODE_YAOQING);
                    break;
            }
        }
    }
}
