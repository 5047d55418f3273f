/*
 * Fetches the story main-screen data through the injected WatchApi and hands the outcome to the
 * caller's listener. The call is queued with enqueue, so loadStoryData returns at once and the
 * listener runs later from the Retrofit callback. A response that passes both status checks goes
 * to onFinish with its Data. Other responses and transport failures go to onFail.
 */
package com.alraren.watch.app.ui.main.mvp.model;

import android.util.Log;

import com.alraren.watch.app.retrofit.Identity;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.story.bean.Storys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SfInteractorImpl implements SfInteractor {

    private WatchApi mWatchApi;

    public SfInteractorImpl(WatchApi api){
        this.mWatchApi = api;
    }

    @Override
    public void loadStoryData(final LoadStoryListener listener) {
        Call<Storys> call = mWatchApi.getStoryMain(new Identity());
        call.enqueue(new Callback<Storys>() {
            @Override
            public void onResponse(Call<Storys> call, Response<Storys> response) {
                // Success needs both an HTTP 2xx and a body status of exactly 200. Any other
                // response is reported as a failure.
                if (response.isSuccessful() && response.body().getStatus() == 200) {
                    listener.onFinish(response.body().getData());
                    Log.i("aaa", "sfinteractorImpl:" + "success");
                } else {
                    listener.onFail("网络连接失败");
                }
            }

            @Override
            public void onFailure(Call<Storys> call, Throwable t) {
                // Transport-level errors such as no connection, timeouts or unparseable bodies
                // land here. The throwable is only logged, and the listener gets the same fixed
                // message as a rejected response, so callers cannot tell the two apart.
                Log.i("retrofit", t.toString());
                listener.onFail("网络连接失败");
            }
        });
    }
}
