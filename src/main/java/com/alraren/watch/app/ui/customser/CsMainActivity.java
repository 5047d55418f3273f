/*
 * Customer service menu with three entries: a help page, asking a question, and a staff login.
 * Asking and logging in both need a server session; when KwatchApp has none, an anonymous user is
 * created and saved by saveUserInfo first, and only then does the flow go on to fetch a question
 * id or to log in. The question id is cached in the injected preferences, so later taps open
 * AskActivity without a request. A successful staff login opens SerQuestionActivity.
 */
package com.alraren.watch.app.ui.customser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.retrofit.Identity;
import com.alraren.watch.app.retrofit.LoginBody;
import com.alraren.watch.app.retrofit.SessionBody;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.customser.repo.NewUserResponse;
import com.alraren.watch.app.ui.customser.repo.ResResponse;
import com.alraren.watch.app.ui.main.activity.MoreDetailActivity;
import com.alraren.watch.app.ui.story.bean.BaseResponse;
import com.alraren.watch.app.ui.watch.bean.AddWatchNewUserResult;
import com.alraren.watch.app.utils.BtnClickUtils;
import com.alraren.watch.app.utils.NetHelper;
import com.alraren.watch.app.utils.PreferencesUtil;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CsMainActivity extends BaseActivity {

    /**
     * Preference keys: the saved staff account, a password entry that saveLoginMsg removes, and
     * the cached question id.
     */
    public static final String SER_ACCOUNT = "account";
    public static final String SER_PWD = "ser_pwd";
    public static final String QUESTION_ID = "questionId";
    @Bind(R.id.tv_cs_ques)
    TextView tvCsQues;
    @Bind(R.id.tv_cs_ask)
    TextView tvCsAsk;
    @Bind(R.id.tv_cs_ans)
    TextView tvCsAns;

    /**
     * Filled by the injection in onCreate and null before that call.
     */
    @Inject
    WatchApi mApi;
    @Inject
    SharedPreferences mPreferences;

    /**
     * The login dialog and its content view are replaced on each tap of the answer entry, and
     * login dismisses mDialog on success.
     */
    private View mView;
    private AlertDialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs_main_layout);
        ButterKnife.bind(this);
        getmTopBarView().setBack(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getmTopBarView().setTittle(getString(R.string.customer_ser));

        // Injection runs inside onCreate, before any click can reach mApi or mPreferences.
        KwatchApp.getNetComponent(this).inject(this);

        tvCsAns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on every tap, replacing mDialog; the account field is
                // prefilled from the last successful login.
                mView = LayoutInflater.from(CsMainActivity.this).inflate(R.layout.dialog_login, null);
                final EditText etID = (EditText) mView.findViewById(R.id.et_account);
                final EditText etPwd = (EditText) mView.findViewById(R.id.et_pwd);
                setupInfo(etID, etPwd);
                mView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String account = etID.getText().toString();
                        String pwd = etPwd.getText().toString();
                        // The fields are read at press time, so edits made after the dialog opened
                        // are used.
                        doServiceLogin(account, pwd);
                    }
                });
                mView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                mDialog = new AlertDialog.Builder(CsMainActivity.this).setView(mView).create();
                mDialog.show();
            }
        });
        tvCsAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastDoubleClick flags are dropped before any request or progress
                // dialog starts.
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (!NetHelper.getInstance().isConnected()) {
                    showToast(getString(R.string.open_net));
                } else {
                    showProgressDialog(CsMainActivity.this, "");
                    String session = KwatchApp.getInstance().getSession();
                    // An empty or null session counts as none, since TextUtils.isEmpty covers
                    // both.
                    if (TextUtils.isEmpty(session)) {
                        //make a call to create user and get questionID saving it on local
                        mApi.createNewUser(new Identity()).enqueue(new Callback<NewUserResponse>() {
                            @Override
                            public void onResponse(Call<NewUserResponse> call, Response<NewUserResponse> response) {
                                // Both HTTP success and a status of 200 in the body are required;
                                // anything else only closes the progress dialog with no message,
                                // while a transport failure also shows the network toast.
                                if (response.isSuccessful() && response.body().getStatus() == 200) {
                                    Log.i("user", response.body().getData().getUserId());
                                    // Order matters: requestQuestionId builds its body from
                                    // getSession, so the new user is saved and initSession called
                                    // first.
                                    saveUserInfo(response);
                                    requestQuestionId();
                                } else {
                                    closeProgressDialog();
                                }
                            }

                            @Override
                            public void onFailure(Call<NewUserResponse> call, Throwable t) {
                                showToast(getString(R.string.open_net));
                                closeProgressDialog();
                            }
                        });
                    } else {
                        // check if has questionId or not
                        String id = mPreferences.getString(QUESTION_ID, "");
                        // A cached question id skips the network; an empty one, the default when
                        // nothing was stored, asks the server.
                        if (TextUtils.isEmpty(id)) {
                            // no question id then make this call
                            requestQuestionId();
                        } else {
                            closeProgressDialog();
                            AskActivity.startUserAskActivity(CsMainActivity.this, id);
                        }
                    }
                }
            }
        });
        tvCsQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MoreDetailActivity.createIntent(CsMainActivity.this, 3));
            }
        });
    }

    private void setupInfo(EditText etID, EditText etPwd) {
        // Only the account is kept; the password is typed each time.
        String account = mPreferences.getString(SER_ACCOUNT, "");
        if (!TextUtils.isEmpty(account)) {
            etID.setText(account);
        }
    }

    /**
     * Same gate as the ask flow: drop double taps, require a network, show progress, and create a
     * user first when there is no session, then log in.
     */
    private void doServiceLogin(final String account, final String pwd) {
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        if (!NetHelper.getInstance().isConnected()) {
            showToast(getString(R.string.open_net));
        } else {
            showProgressDialog(CsMainActivity.this, "");
            String session = KwatchApp.getInstance().getSession();
            if (TextUtils.isEmpty(session)) {
                // create a user first, then log in
                mApi.createNewUser(new Identity()).enqueue(new Callback<NewUserResponse>() {
                    @Override
                    public void onResponse(Call<NewUserResponse> call, Response<NewUserResponse> response) {
                        if (response.isSuccessful() && response.body().getStatus() == 200) {
                            saveUserInfo(response);
                            login(account, pwd);
                        } else {
                            closeProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<NewUserResponse> call, Throwable t) {
                        showToast(getString(R.string.open_net));
                        closeProgressDialog();
                    }
                });
            } else {
                login(account, pwd);
            }
        }
    }

    /**
     * An empty account or password stops here with a toast and closes the progress dialog that
     * doServiceLogin opened; the login dialog stays open for another try.
     */
    private void login(final String account, final String pwd) {
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, R.string.empty_account, Toast.LENGTH_SHORT).show();
            closeProgressDialog();
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, R.string.empty_pwd, Toast.LENGTH_SHORT).show();
            closeProgressDialog();
            return;
        }

        mApi.serLogin(new LoginBody(account, pwd)).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Progress closes on every reply; the login dialog closes only on success, so a
                // rejected login leaves the fields for another attempt.
                closeProgressDialog();
                if (response.isSuccessful() && response.body().getStatus() == 200) {
                    mDialog.dismiss();
                    saveLoginMsg(account, pwd);
                    startActivity(new Intent(CsMainActivity.this, SerQuestionActivity.class));
                } else {
                    Toast.makeText(CsMainActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                closeProgressDialog();
                Toast.makeText(CsMainActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the account for prefilling and removes any entry under SER_PWD, so pwd itself is
     * never written.
     */
    private void saveLoginMsg(String account, String pwd) {
        mPreferences.edit()
                .putString(SER_ACCOUNT, account)
                .remove(SER_PWD)
                .apply();
    }

    /**
     * Asks the server for a question id under the current session, caches it under QUESTION_ID and
     * opens AskActivity with it. On a non-success reply nothing is cached and no screen opens; the
     * progress dialog is closed on every path.
     */
    private void requestQuestionId() {
        mApi.getQuestionId(new SessionBody(KwatchApp.getInstance().getSession())).enqueue(new Callback<ResResponse>() {
            @Override
            public void onResponse(Call<ResResponse> call, Response<ResResponse> response) {
                if (response.isSuccessful() && response.body().getStatus() == 200) {
                    mPreferences.edit().putString(QUESTION_ID, response.body().getQuestionId()).apply();
                    closeProgressDialog();
                    AskActivity.startUserAskActivity(CsMainActivity.this, response.body().getQuestionId());
                }
                closeProgressDialog();
            }

            @Override
            public void onFailure(Call<ResResponse> call, Throwable t) {
                closeProgressDialog();
            }
        });
    }

    /**
     * Copies the new user's session, id, image URL and name into an AddWatchNewUserResult, stores
     * it as JSON through PreferencesUtil, then calls initSession on the app; callers go on to
     * requestQuestionId or login only after this returns.
     */
    private void saveUserInfo(Response<NewUserResponse> response) {
        NewUserResponse.NewUserEntity entity = response.body().getData();
        AddWatchNewUserResult result = new AddWatchNewUserResult();
        result.setSession(entity.getSession());
        result.setUser_id(entity.getUserId());
        result.setUser_image_url(entity.getImageUrl());
        result.setUser_name(entity.getUserName());
        String jsonString = new Gson().toJson(result);
        PreferencesUtil.setmy_infoToPreferences(jsonString);
        KwatchApp.getInstance().initSession();
    }
}
