/*
 * Loads a question list either for a game category or for a medal, keeps the last list it loaded,
 * and later sends the ids of those questions to a watch. Both initial overloads show progress
 * first and hide it in every callback; a 200 reply sets the content, and anything else reports a
 * network failure. startSend depends on an earlier successful load and does nothing before one. A
 * send result becomes success, a looked-up error message, or a generic failure.
 */
package com.alraren.watch.app.ui.story.mvp;

import android.text.TextUtils;
import android.util.Log;

import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.retrofit.QuestionListBody;
import com.alraren.watch.app.retrofit.SecurityQuesBody;
import com.alraren.watch.app.retrofit.SendQuesBody;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.story.bean.GameCategory;
import com.alraren.watch.app.ui.story.bean.NormalResponse;
import com.alraren.watch.app.ui.story.bean.QuesListResponse;
import com.alraren.watch.app.ui.story.bean.Question;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * presenter 进行初始化
 */

public class QuestListPresenterImpl extends BottomPresenterImpl implements QuestListPresenter
{

    private QuestListView mView;
    /**
     * The last list loaded by either initial overload; each later load replaces it, and startSend
     * reads it. It stays null until the first 200 reply.
     */
    private List<Question> mQuestions;
    private WatchApi mApi;

    public QuestListPresenterImpl(QuestListView view,WatchApi mApi) {
        super(view);
        mView = view;
        this.mApi = mApi;
    }

    @Override
    public void initial(GameCategory gameCategory) {
        mView.showProgress();

        String session = KwatchApp.getInstance().getSession();
        // Category questions are requested with the session; the medal overload sends the package
        // name instead.
        mApi.getQuestions(new QuestionListBody(session,gameCategory.getCategoryId())).enqueue(new Callback<QuesListResponse>() {
            @Override
            public void onResponse(Call<QuesListResponse> call, Response<QuesListResponse> response) {

                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 200) {
                    mQuestions = response.body().getData().getQuestions();
                    mView.setContent(mQuestions);
                } else {
                    mView.netWorkFail();
                }
                // Progress is hidden after both success and server-side failure; onFailure hides
                // it before reporting the failure.
                mView.hideProgress();
            }

            @Override
            public void onFailure(Call<QuesListResponse> call, Throwable t) {
                mView.hideProgress();
                mView.netWorkFail();
            }
        });
    }

    @Override
    public void initial(String medal_id) {
        mView.showProgress();

        // The medal request carries the app's package name, not the session.
        SecurityQuesBody body = new SecurityQuesBody(medal_id, KwatchApp.getInstance().getPackageName());
        mApi.getMedalQuestion(body).enqueue(new Callback<QuesListResponse>() {
            @Override
            public void onResponse(Call<QuesListResponse> call, Response<QuesListResponse> response) {

                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 200) {
                    mQuestions = response.body().getData().getQuestions();
                    mView.setContent(mQuestions);
                } else {
                    mView.netWorkFail();
                }
                mView.hideProgress();
            }

            @Override
            public void onFailure(Call<QuesListResponse> call, Throwable t) {
                mView.hideProgress();
                mView.netWorkFail();
            }
        });
    }

    @Override
    public void startSend(String imei) {
        // With no loaded questions, nothing is sent and the view gets no callback.
        if (mQuestions != null) {
            // The ids keep the order of mQuestions; an empty list still sends a request, with no
            // ids.
            List<String> ids = new ArrayList<>();
            for (Question q : mQuestions) {
                ids.add(q.getId());
            }
            String session = KwatchApp.getInstance().getSession();
            SendQuesBody body = new SendQuesBody(session,imei,ids);
            mApi.sendQuestion(body).enqueue(new Callback<NormalResponse>() {
                @Override
                public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                    // Statuses other than 200 and 300 send the view no callback; an unsuccessful
                    // HTTP response or an empty body is a plain failure.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getStatus() == 200) {
                            mView.sendSuccess();
                        } else if (response.body().getStatus() == 300) {
                            // A status of 300 carries an error code that ERROR_MSG_STRING turns
                            // into text; a null or empty entry falls back to the generic failure.
                            String error = AlraRenClient.ERROR_MSG_STRING.get(response.body().getData().getError());
                            if (TextUtils.isEmpty(error)) {
                                mView.sendFail();
                            }else {
                                mView.showFailMsg(error);
                            }
                        }
                    } else {
                        mView.sendFail();
                    }
                }

                @Override
                public void onFailure(Call<NormalResponse> call, Throwable t) {
                    // String.valueOf turns a null message into the text "null" before it is
                    // logged.
                    Log.i("answer", String.valueOf(t.getLocalizedMessage()));
                    mView.sendFail();
                }
            });
        }
    }
}
