/*
 * Lets a user submit a four-character verification code to recover their account. A confirm click
 * checks the code and posts it through the shared HTTP client. On success, the returned user info
 * is stored in preferences, the app session is set up again, a database change is posted on the
 * event bus and the screen closes. Any failure only shows a toast and leaves the screen open.
 */
package com.alraren.watch.app.ui.watch.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.TitlebarView;
import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.net.http.request.UserRetrieveRequest;
import com.alraren.watch.app.net.mqtt.event.ChangeDbEvent;
import com.alraren.watch.app.ui.watch.bean.AddWatchNewUserResult;
import com.alraren.watch.app.utils.PreferencesUtil;
import com.alraren.watch.app.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class RetrieveActivity extends Activity {
    @Bind(R.id.id_verfication_ed)
    EditText verfication_ed;
    @Bind(R.id.id_sure)
    Button sure;
    @Bind(R.id.id_title_retrieve)
    TitlebarView titlebar;
    /**
     * Activity reference kept for the toasts inside the HTTP callbacks, where this refers to the
     * anonymous callback.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve);
        ButterKnife.bind(this);
        context =this;
        titlebar.setTitle(R.string.account_retrieve);
        titlebar.setTitleBarClickListener(new TitlebarView.BtnClickListener() {
            @Override
            public void leftClick() {
                RetrieveActivity.this.finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }

    @OnClick(R.id.id_sure)
    void sure(){
        String verification = verfication_ed.getText().toString().trim();
        // Length is checked after trimming, so " 1234 " passes while "123" or "12345" shows the
        // hint. No digit check is made.
        if(verification.length() != 4){
            ToastUtil.toastShort(this, R.string.verfication_hint);
            return;
        }
        UserRetrieveRequest request = new UserRetrieveRequest();
        request.setAuthcode(verification);
        AlraRenClient.getInstance().post(this,request, new HttpServiceInterface() {
            @Override
            public void onSuccess(String json) {
                try {
                    // The reply is parsed and serialised straight back to JSON, so the stored text
                    // holds only the fields AddWatchNewUserResult maps. Any exception from
                    // parsing, storing or the steps after it lands in the catch below.
                    AddWatchNewUserResult result = new Gson().fromJson(json,AddWatchNewUserResult.class);
                    String myinfo = new Gson().toJson(result);
                    PreferencesUtil.setmy_infoToPreferences(myinfo);//存入my info
                    KwatchApp.getInstance().initSession();//初始化数据
                    EventBus.getDefault().post(new ChangeDbEvent());//数据库初始化
                    finish();
                } catch (Exception e) {
                    ToastUtil.toastShort(context,R.string.request_failed);
                }
            }

            @Override
            public void onFaile(String msg) {
                ToastUtil.toastShort(context,R.string.request_failed);
            }
        });
    }
    private void hideKeyboard() {

        // Hides the soft keyboard only when the window's input mode is not SOFT_INPUT_STATE_HIDDEN
        // and some view holds focus, using that view's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

            if (getCurrentFocus() != null) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }
}
