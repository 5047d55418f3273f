/*
 * Requests the game categories with the current session and hands them to GameView. A failed,
 * empty or non-200 reply, or a transport failure, shows a network error instead. The same view is
 * passed to the BottomPresenterImpl constructor, so the inherited watch bottom sheet reports to
 * the same screen.
 */
package com.alraren.watch.app.ui.story.mvp;

import android.text.TextUtils;

import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.retrofit.SessionIdentityBody;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.story.bean.GameCategoryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 得到游戏类对象
 */

public class GamePresenterImpl extends BottomPresenterImpl implements GamePresenter{
    private GameView mView;
    private WatchApi api;
    private String session;

    public GamePresenterImpl(GameView mView, WatchApi api) {
        super(mView);
        this.mView = mView;
        this.api = api;
    }

    @Override
    public void initialize() {
        // This local variable shadows the field; a null or empty session becomes an empty string
        // before it goes into the request body.
        String session = KwatchApp.getInstance().getSession();
        if (TextUtils.isEmpty(session)) {
            session = "";
        }
        // The callback runs after initialize returns; the view learns the outcome only through
        // setContent or showNetWorkError.
        api.getGameCategories(new SessionIdentityBody(session)).enqueue(new Callback<GameCategoryResponse>() {
            @Override
            public void onResponse(Call<GameCategoryResponse> call, Response<GameCategoryResponse> response) {
                // Any non-200 status or an empty body is shown as a network error, the same as a
                // transport failure.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 200) {

                    mView.setContent(response.body().getData().gameCategories);
                }else {
                    mView.showNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<GameCategoryResponse> call, Throwable t) {
                mView.showNetWorkError();
            }
        });
    }

}
