/*
 * Fetches the security wall entries for the app's current watch IMEI and session and passes them
 * to MedalView.refresh. Only a successful HTTP reply with a body updates the view; the server
 * status is not checked, and failures are only logged.
 */
package com.alraren.watch.app.ui.story.mvp;

import android.content.Context;
import android.util.Log;

import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.story.bean.SecurityBody;
import com.alraren.watch.app.ui.story.bean.SecurityResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 进行安全墙
 */

public class SecurityPresenterImpl {

    private WatchApi api;
    private MedalView view;
    private Context mContext;

    public SecurityPresenterImpl(Context context, MedalView view, WatchApi api) {
        this.view = view;
        this.api = api;

        mContext = context;
    }

    public void getSecurity() {
        SecurityBody body = new SecurityBody();
        // The IMEI and session are read from the app each time getSecurity runs, so every call
        // uses their current values.
        body.setImei(KwatchApp.getInstance().getWatchImei());
        body.setSession(KwatchApp.getInstance().getSession());

        api.getSecurityData(body).enqueue(new Callback<SecurityResponse>() {
            @Override
            public void onResponse(Call<SecurityResponse> call, Response<SecurityResponse> response) {
                // Unlike the other presenters, this one checks no status field, so any parsed body
                // reaches refresh.
                if (response.isSuccessful() && response.body() != null) {
                    view.refresh(response.body().getData().getWalls());
                }
            }

            @Override
            public void onFailure(Call<SecurityResponse> call, Throwable t) {
                // The view gets no callback on failure and keeps whatever it last showed.
                Log.i("aaa", "fail:" + t.toString());
            }
        });
    }
}
