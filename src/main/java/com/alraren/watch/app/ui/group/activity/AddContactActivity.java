/*
 * Screen for adding a contact, by name and phone, to one group. The group id arrives in the intent
 * built by createIntent. The save menu hands both fields to GroupPresenterImel, which answers
 * through the IGroupView callbacks: success closes the screen and failure shows a toast. While the
 * screen is open it listens on EventBus for the user's removal from that group and then closes.
 */
package com.alraren.watch.app.ui.group.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.net.mqtt.event.OutOfGroupEvent;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.group.mvp.presenter.GroupPresenter;
import com.alraren.watch.app.ui.group.mvp.presenter.GroupPresenterImel;
import com.alraren.watch.app.ui.group.mvp.view.IGroupView;

import de.greenrobot.event.EventBus;

public class AddContactActivity extends BaseActivity implements IGroupView {

    private GroupPresenter mGroupPresenter;

    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone)
    EditText etPhone;

    private long groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is absent; only an OutOfGroupEvent carrying the same id
        // acts on this screen.
        groupId = getIntent().getLongExtra("groupId", 0);
        // Registration is paired with unregister in onDestroy, so the bus stops delivering events
        // to a finished activity.
        EventBus.getDefault().register(this);
        initView();
        initTopBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mGroupPresenter = new GroupPresenterImel(this, this);
    }

    /**
     * Runs on the main thread. A first event shows a dialog naming who removed the user and from
     * which group. Confirming it marks the event finished and posts it again, so other screens
     * registered for this group close without a dialog of their own, and then this one closes.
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

    private void initTopBar() {
        mTopBarView.setTittle(getString(R.string.l_cl_addc));
        mTopBarView.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarView.setTxtMenu(getString(R.string.l_cl_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are passed exactly as typed, with no empty check here.
                mGroupPresenter.addContact(groupId, etName.getText().toString(), etPhone.getText().toString());
            }
        });
    }

    @Override
    public void onFialedAction(String msg) {
        closeProgressDialog();
        showToast(msg);
    }

    @Override
    public void onInviteResult(String invite) {

    }

    @Override
    public void showProgress() {
        showProgressDialog(mContext, "");
    }

    @Override
    public void deteleMementSuccess() {

    }

    @Override
    public void addContectSuccess() {
        closeProgressDialog();
        finish();
    }

    @Override
    public void joinGroupSuccess() {
        closeProgressDialog();
    }

    public static Intent createIntent(Context context, long groupId) {
        Intent intent = new Intent(context, AddContactActivity.class);
        intent.putExtra("groupId", groupId);
        return intent;
    }
}
