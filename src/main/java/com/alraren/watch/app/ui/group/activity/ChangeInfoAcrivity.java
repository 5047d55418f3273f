/*
 * Single-field edit screen for group, user and watch details. The caller picks what is edited with
 * a type code and passes the current value. initView reads both from the intent, sets the keyboard
 * kind and fills the box. On save, a changed value goes to ChangeInfoPresenterImel through
 * changeGroup, changeUser or changeWatch, chosen by type. Success returns RESULT_OK and closes the
 * screen; failure shows a toast. Like the other group screens, it closes when an OutOfGroupEvent
 * for its group arrives.
 */
package com.alraren.watch.app.ui.group.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.net.mqtt.event.OutOfGroupEvent;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.group.mvp.presenter.ChangeInfoPresenter;
import com.alraren.watch.app.ui.group.mvp.presenter.ChangeInfoPresenterImel;
import com.alraren.watch.app.ui.group.mvp.view.IChangeInfoView;
import com.alraren.watch.app.utils.L;

import de.greenrobot.event.EventBus;

public class ChangeInfoAcrivity extends BaseActivity implements IChangeInfoView {
    /**
     * Type codes passed in the intent's type extra; initView and the save handler branch on them.
     * A code with no branch leaves the input type as the layout sets it, and saving then sends
     * nothing.
     */
    public static final int GROUP_NAME = 1;
    public static final int USER_NAME = 3;
    public static final int USER_PHONE = 4;
    public static final int DEV_NAME = 5;
    public static final int DEV_PHONE = 6;
    public static final int DEV_IMAGE = 7;
    public static final int USER_IMAGE = 8;
    public static final int DEV_SOS = 9;

    @Bind(R.id.et_new_info)
    EditText etNewInfo;

    private String oldString;
    private int type;
    private ChangeInfoPresenter mChangeInfoPresenter;
    private long groupId;
    private String imei;

    /**
     * Watch fields that changeWatch sends together. Each starts empty, and only the one matching
     * the type is filled before the call. For example, DEV_PHONE sets phone and sends watch_name,
     * watch_image, fast_call_phone and gps_strategy as empty strings.
     */
    private String gps_strategy = "";
    private String fast_call_phone = "";
    private String watch_image = "";
    private String phone = "";
    private String watch_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        ButterKnife.bind(this);
        initView();
        EventBus.getDefault().register(this);
    }

    /**
     * Same handling as the add-contact screen: an event already marked finished closes the screen
     * at once; otherwise a dialog comes first.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        hideKeyboard();
    }

    private void initView() {
        initTopBar();
        mChangeInfoPresenter = new ChangeInfoPresenterImel(this, this);
        // A missing extra gives 0, which matches no code, so no branch runs and groupId stays 0.
        type = getIntent().getIntExtra("type", 0);
        oldString = getIntent().getStringExtra("oldString");
        // Only the watch types (DEV_NAME, DEV_PHONE, DEV_SOS) read imei; the phone types get a
        // number keyboard.
        if (type == DEV_NAME) {
            groupId = getIntent().getLongExtra("groupId", 0L);
            imei = getIntent().getStringExtra("imei");
            etNewInfo.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (type == DEV_PHONE) {
            etNewInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
            groupId = getIntent().getLongExtra("groupId", 0L);
            imei = getIntent().getStringExtra("imei");
        } else if (type == GROUP_NAME) {
            etNewInfo.setInputType(InputType.TYPE_CLASS_TEXT);
            groupId = getIntent().getLongExtra("groupId", 0L);
        } else if (type == USER_NAME) {
            etNewInfo.setInputType(InputType.TYPE_CLASS_TEXT);
            groupId = getIntent().getLongExtra("groupId", 0L);
        } else if (type == USER_PHONE) {
            etNewInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
            groupId = getIntent().getLongExtra("groupId", 0L);
        } else if (type == DEV_SOS) {
            etNewInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
            groupId = getIntent().getLongExtra("groupId", 0L);
            imei = getIntent().getStringExtra("imei");
        }

        // oldString must be non-null, because its length places the cursor after the filled-in
        // text.
        etNewInfo.setText(oldString);
        etNewInfo.setSelection(oldString.length());
    }


    private void initTopBar() {
        mTopBarView.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarView.setTittle(getString(R.string.l_mi_title));
        mTopBarView.setTxtMenu(getString(R.string.l_mi_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newString = etNewInfo.getText().toString();
                // An unchanged value only shows a toast and sends nothing.
                if (newString.equals(oldString)) {
                    showToast(getString(R.string.change_info));
                } else {
                    Log.i("aaa", "type:" + type);
                    if (type == DEV_NAME) {
                        watch_name = newString;
                        mChangeInfoPresenter.changeWatch(groupId, imei, watch_name, phone, watch_image, fast_call_phone, gps_strategy, type);
                    } else if (type == DEV_PHONE) {
                        phone = newString;
                        mChangeInfoPresenter.changeWatch(groupId, imei, watch_name, phone, watch_image, fast_call_phone, gps_strategy, type);
                    } else if (type == GROUP_NAME) {
                        // The last argument, 1, equals GROUP_NAME; the other string argument is
                        // left empty.
                        mChangeInfoPresenter.changeGroup(groupId, newString, "", 1);
                    } else if (type == USER_NAME) {
                        // changeUser gets the name here and the phone in the next branch, with the
                        // other string arguments empty and the type code last.
                        mChangeInfoPresenter.changeUser(groupId, newString, "", "", USER_NAME);
                    } else if (type == USER_PHONE) {
                        mChangeInfoPresenter.changeUser(groupId, "", newString, "", USER_PHONE);
                    } else if (type == DEV_SOS) {
                        fast_call_phone = newString;
                        mChangeInfoPresenter.changeWatch(groupId, imei, watch_name, phone, watch_image, fast_call_phone, gps_strategy, type);
                    }
                }
            }
        });
    }

    @Override
    public void changeFailed(String msg) {
        L.e("changeFailed" + msg);
        showToast(msg);
    }

    @Override
    public void changeSuccess() {
        L.e("changeSuccess");
        // Tells a caller that started this screen for a result that the value changed.
        setResult(RESULT_OK);
        finish();
    }


    /**
     * For group and user edits. It sets no imei, so a watch type started through it reads imei as
     * null.
     */
    public static Intent createIntent(Context context, long groupId, int type, String oldString) {
        Intent intent = new Intent(context, ChangeInfoAcrivity.class);
        intent.putExtra("type", type);
        intent.putExtra("oldString", oldString);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    /**
     * For watch edits, which also need the watch's imei.
     */
    public static Intent createIntent(Context context, long groupId, String imei, int type, String oldString) {
        Intent intent = new Intent(context, ChangeInfoAcrivity.class);
        intent.putExtra("type", type);
        intent.putExtra("oldString", oldString);
        intent.putExtra("groupId", groupId);
        intent.putExtra("imei", imei);
        return intent;
    }
}
