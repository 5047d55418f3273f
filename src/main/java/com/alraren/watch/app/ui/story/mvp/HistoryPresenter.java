/*
 * Pages through a watch's question history. Each loadMore sends the same QuestionDayBody, and on a
 * 200 status with entries it advances the body's page and passes the entries to HistoryView. An
 * empty list or a non-200 status shows the no-more message, while an HTTP or transport failure
 * shows a network error.
 */
package com.alraren.watch.app.ui.story.mvp;

import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.retrofit.QuestionDayBody;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.story.bean.QuesHistory;
import com.alraren.watch.app.ui.story.bean.QuesHistoryResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 得到历史的调查的信息
 */

public class HistoryPresenter {
    private WatchApi mApi;
    private QuestionDayBody mBody;
    private HistoryView mView;

    public HistoryPresenter(WatchApi api, String imei, HistoryView view) {
        mApi = api;
        // The session is read only once, here, so every later load reuses this value; the last
        // argument starts at 0 and is advanced by addPage.
        mBody = new QuestionDayBody(KwatchApp.getInstance().getSession(), imei, 0);
        mView = view;
    }

    public void loadMore() {
        mApi.getQuesHistory(mBody).enqueue(new Callback<QuesHistoryResponse>() {
            @Override
            public void onResponse(Call<QuesHistoryResponse> call, Response<QuesHistoryResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    QuesHistoryResponse entity = response.body();
                    // A 200 status with no history entries is treated as the end of the list, not
                    // as an error.
                    if (entity.getStatus() == 200 && response.body().getData().getGameHistory().size() != 0) {
                        List<QuesHistory> data = response.body().getData().getGameHistory();
                        // The page moves before the view gets the data, so a load started from
                        // setData already asks for the next page.
                        mBody.addPage();

                        mView.setData(data);
                    } else {
                        mView.showNoMoreMsg();
                    }
                } else {
                    mView.showNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<QuesHistoryResponse> call, Throwable t) {
                mView.showNetWorkError();
            }
        });

    }
}
