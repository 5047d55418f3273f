/*
 * Lets the user join a group by typing its id and password. onClick checks the id, shows a
 * progress dialog and hands both values to the group presenter. The presenter answers through
 * joinGroupSuccess, which returns RESULT_OK to the caller and closes, or through onFialedAction,
 * which closes the dialog and shows the message.
 */
package com.alraren.watch.app.ui.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.group.mvp.presenter.GroupPresenter;
import com.alraren.watch.app.ui.group.mvp.presenter.GroupPresenterImel;
import com.alraren.watch.app.ui.group.mvp.view.IGroupView;
import com.alraren.watch.app.utils.L;

public class GroupLoginActivity extends BaseActivity implements IGroupView {
    @Bind(R.id.et_group_id)
    EditText etGroupId;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.btn_login)
    Button btnLogin;
    private GroupPresenter mGroupPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before binding, and binding happens before initView, which builds the
        // presenter that onClick relies on.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_group_login);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTopView();
        mGroupPresenter = new GroupPresenterImel(this, this);
    }


    private void setTopView() {
        mTopBarView.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarView.setTittle(getString(R.string.login));
    }

    @Override
    public void onFialedAction(String msg) {
        // Closes the dialog opened in onClick before showing the failure text.
        closeProgressDialog();
        showToast(msg);
    }

    @Override
    public void onInviteResult(String invite) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void deteleMementSuccess() {

    }

    @Override
    public void addContectSuccess() {

    }

    public static Intent createIntent(Context context) {
        return new Intent(context, GroupLoginActivity.class);
    }

    @OnClick(R.id.btn_login)
    public void onClick() {

        // Only emptiness is checked here. The field takes at most 18 digits, so Long.valueOf
        // always parses it.
        if (TextUtils.isEmpty(etGroupId.getText().toString())) {
            // An empty id only shows a toast; no request is made.
            showToast(mContext.getString(R.string.group_id_errer));
        } else {
            showProgressDialog(mContext, "");
            // The password is sent exactly as typed, even when empty, and the trailing empty
            // string and false are passed unchanged.
            mGroupPresenter.joinGroupByPsd(Long.valueOf(etGroupId.getText().toString()), etPwd.getText().toString(), "", false);
        }
    }

    @Override
    public void joinGroupSuccess() {
        L.e("joinGroupSuccess");
        closeProgressDialog();
        // The result Intent carries no extras; a caller that started this screen for a result only
        // learns RESULT_OK.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
