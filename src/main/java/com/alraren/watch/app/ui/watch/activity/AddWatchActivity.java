/*
 * Runs the screen for adding a watch to a group. The user enters a nickname, the watch's SIM
 * number and their own phone number twice, and text watchers copy each field into a string field.
 * The done button hands these strings to a WatchPresenter once both phone entries match and the
 * camera check passes. The presenter reports back through the IAddWatchView callbacks, which show
 * progress, open the capture screen whose result drives a second add request, or close the screen.
 * The activity also listens on EventBus for removal from its group and closes when it is the group
 * being edited.
 */
package com.alraren.watch.app.ui.watch.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.mqtt.event.OutOfGroupEvent;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.main.Fragment.MainWatchFragment;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.ui.watch.bean.WatchGpsInfoResult;
import com.alraren.watch.app.ui.watch.mvp.presenter.WatchPresenter;
import com.alraren.watch.app.ui.watch.mvp.presenter.WatchPresenterImel;
import com.alraren.watch.app.ui.watch.mvp.view.IAddWatchView;
import com.alraren.watch.app.ui.zxing.activity.CaptureActivity;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.utils.PermissionUtil;
import com.alraren.watch.app.utils.ToastUtil;
import com.alraren.watch.app.xunble.XunBleTool;

import de.greenrobot.event.EventBus;

public class AddWatchActivity extends BaseActivity implements IAddWatchView {


    @Bind(R.id.et_nickname)
    EditText etNickname;
    @Bind(R.id.et_sim_num)
    EditText etSimNum;
    @Bind(R.id.et_phone_num)
    EditText etPhoneNum;
    @Bind(R.id.id_add_done)
    Button addDone;
    @Bind(R.id.et_phone_num2)
    EditText etPhoneNum2;
    /**
     * The group the watch is added to; 0 means no group, as read in initView.
     */
    private long groupId;
    private String watchName = "";
    private String watchPhone = "";
    private String userPhone = "";
    private String userPhone2 = "";
    /**
     * Set true when an add request is sent, and set false when it succeeds or fails.
     */
    private boolean start = false;
    private WatchPresenter mWatchPresenter;
    private GroupData groupData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_watch);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.id_add_done)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_add_done:
                // Both phone strings start empty, so the check passes when neither entry has been
                // typed. When a group was loaded, both hold the stored number and match until one
                // of them is edited.
                if (userPhone.equals(userPhone2)) {
                    // Nothing is sent when the permission check with request code 123 returns
                    // false.
                    if (PermissionUtil.CameraPermission(this, 123)) {
                        start = true;
                        mWatchPresenter.addWatch(groupId, watchName, watchPhone, userPhone);
                    }

                } else {
                    ToastUtil.toastShort(mContext, "两次输入的号码不一致");
                }
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each OutOfGroupEvent while the activity is
     * registered. Events for other groups are ignored.
     */
    public void onEventMainThread(final OutOfGroupEvent event) {
        if (event.getGroupId() == groupId) {

            if (event.isFinish()) {
                finish();
                return;
            }

            showDialogOK(mContext, "您被" + event.getOperaterName() + "从" + event.getGroupName() + "踢出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The same event is reposted with its finish flag set, so subscribers that
                    // check the flag, as this one does, close without showing the dialog again.
                    event.setFinish(true);
                    EventBus.getDefault().post(event);
                    finish();
                }
            });
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press finishes the screen, and repeats from a held key
        // are ignored. Returning false leaves every key unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            L.e("onBackPressed " + start);
            finish();

        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in onCreate. Unbind nulls the bound views, and
        // the Bluetooth service is stopped when the screen goes away.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        XunBleTool.getInstance(this).stopBlueService();
    }

    private void initView() {
        // Set directly as well, because the TextWatcher below does not see this setText.
        if (KwatchApp.getInstance().getSimPhone() != null) {
            watchPhone = KwatchApp.getInstance().getSimPhone();
            etSimNum.setText(watchPhone);
        }
        // 0 means no group. createIntent adds the extra only when groupId > 0.
        groupId = getIntent().getLongExtra("groupId", 0);
        // With a group, the user's stored phone for that group fills both phone fields. userPhone2
        // is copied as well, so the match check in onClick passes without retyping.
        if(groupId != 0){
            groupData = DbUtils.getGroupById(groupId);
            userPhone = DbUtils.findUserByIdAndGroup(KwatchApp.getInstance().getMy_user_id(),groupData).phone;
            userPhone2 = userPhone;
            etPhoneNum.setText(userPhone);
            etPhoneNum2.setText(userPhone);
        }

        // The presenter receives this activity as its IAddWatchView, so its results come back
        // through the callback methods below.
        mWatchPresenter = new WatchPresenterImel(mContext, this);

        // Each watcher copies its field's final text into the matching string after every edit, so
        // onClick and onActivityResult read the current input without touching the views.
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                watchName = s.toString();
            }
        });

        etSimNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                watchPhone = s.toString();
            }
        });
        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                userPhone = s.toString();
            }
        });

        etPhoneNum2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                userPhone2 = s.toString();
            }
        });

        initTopBar();
    }

    private void initTopBar() {
        mTopBarView.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                AddWatchActivity.this.finish();
            }
        });
        mTopBarView.setTittle(getString(R.string.add_watch_tittle));
    }

    @Override
    public void onSatrtSearch() {
        showVerticalProgressDialog(mContext, getResources().getString(R.string.bluetooth_search_ing));
    }


    @Override
    public void onImei(String imei) {
        // Shows the found device's IMEI by putting it in place of a fixed marker in the
        // searched-device string.
        showVerticalProgressDialog(mContext,
                getResources().getString(R.string.bluetooth_searched_device).replace(":12W", imei));
    }

    @Override
    public void addWatchSuccess() {
        // Refreshes the group list through the main fragment's static presenter before closing.
        MainWatchFragment.mWatchMainPresenter.loadMyGroupDataFromNet();
        start = false;
        finish();
    }

    @Override
    public void onLocusData(String location) {

    }

    @Override
    public void gpsResult(WatchGpsInfoResult result) {

    }

    @Override
    public void addWatchFailed(String msg) {
        L.e("msg: " + msg);
        start = false;
        closeVerticalProgressDialog();
        showToast(msg);
    }

    public static Intent createIntent(Context context, long groupId) {
        Intent intent = new Intent(context, AddWatchActivity.class);
        // Id 0 is left out, so the activity opens with no group (groupId 0).
        if (groupId > 0)
            intent.putExtra("groupId", groupId);

        return intent;
    }


    @Override
    public void startActivityForResult() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        intent.putExtra("addWatch",1);//添加手表标识
        // The reply to request code 111 is handled in onActivityResult.
        startActivityForResult(intent, 111);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result carrying CaptureActivity.RESULT_WATCH starts the second add call, whatever
        // the request code. Only otherwise does request 113 reload the SIM number into its field,
        // and the watcher then copies it into watchPhone.
        if (resultCode == CaptureActivity.RESULT_WATCH) {
            Bundle bundle = data.getExtras();
            String imei = bundle.getString("imei");
            String authcode = bundle.getString("authcode");
            // customer_id comes back as a string and is parsed to an int before the call.
            int customerId = Integer.parseInt(bundle.getString("customer_id"));
            //请求添加手表
            mWatchPresenter.add(imei, customerId, authcode, watchName, watchPhone, userPhone, groupId);
            ToastUtil.toastLong(this, "正在绑定请稍后");
        }else if(requestCode == 113){
            etSimNum.setText(KwatchApp.getInstance().getSimPhone());
        }
    }
}
