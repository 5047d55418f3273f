/*
 * Sends one story to one watch, using the current session, and reports the result to StoryView. It
 * extends BottomPresenterImpl with the same view, so the screen can also load the watch bottom
 * sheet. A status of 200 gives success, a status of 300 gives a mapped error, and HTTP or
 * transport failures give a plain failure.
 */
package com.alraren.watch.app.ui.story.mvp;

import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.retrofit.SendStoryBody;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.story.bean.NormalResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoryPresenterImpl extends BottomPresenterImpl implements StoryPresenter {
    private StoryView mView;
    private WatchApi api;

    public StoryPresenterImpl(StoryView mView, WatchApi api) {
        super(mView);
        this.mView = mView;
        this.api = api;
    }

    @Override
    public void startSend(String watchId, String storyId) {
        String session = KwatchApp.getInstance().getSession();
        SendStoryBody body = new SendStoryBody(session, watchId, storyId);
        api.sendStory(body).enqueue(new Callback<NormalResponse>() {
            @Override
            public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Any status other than 200 or 300 gives the view no callback.
                    if (response.body().getStatus() == 200) {
                        mView.sendSuccess();
                    } else if (response.body().getStatus() == 300) {
                        // Unlike the question send, this passes the looked-up text to
                        // sendFail(String) even when the lookup finds nothing.
                        String error = AlraRenClient.ERROR_MSG_STRING.get(response.body().getData().getError());
                        mView.sendFail(error);
                    }
                } else {
                    // HTTP errors, empty bodies and transport failures all use the no-argument
                    // sendFail.
                    mView.sendFail();
                }
            }

            @Override
            public void onFailure(Call<NormalResponse> call, Throwable t) {
                mView.sendFail();
            }
        });
    }
}
