/*
 * Backs the agent's question screen with two paged lists: all questions, and the tasks this agent
 * holds under mSerId. Each load appends the next page of 20 to its list and advances its page
 * counter only when the page is non-empty; an empty page calls noMoreData instead. Both lists
 * persist across loads, and the same list objects go to setupData, so switching tabs can redraw
 * without a request. Quitting or finishing a task removes it from the in-progress list after a
 * status-200 reply.
 */
package com.alraren.watch.app.ui.customser.mvp;

import android.util.Log;

import com.alraren.watch.app.retrofit.ServiceIdBody;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.customser.bean.Question;
import com.alraren.watch.app.ui.customser.repo.QuestionListResponse;
import com.alraren.watch.app.ui.story.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SerMainPresenter {

    private WatchApi mApi;
    private SerView mView;

    private int mPageAll;
    private int mPageMy;

    private List<Question> mAllQuestions;
    private List<Question> mMyQuestions;

    private String mSerId;

    public SerMainPresenter(WatchApi api,SerView view,String serId){
        mApi = api;
        mView = view;
        mPageAll = 0;
        mPageMy = 0;
        mSerId = serId;
        mAllQuestions = new ArrayList<>();
        mMyQuestions = new ArrayList<>();
    }


    /**
     * 拉取数据
     * @param reload 重新加载
     */
    public void loadAllQuestions(boolean reload){
        // A reload restarts at page 0 and empties the cached list before the request.
        if (reload){
            mPageAll = 0;
            mAllQuestions.clear();
        }
        mApi.getQuestionList(mPageAll,20, 1, "com.ld.xgdjfir").enqueue(new Callback<QuestionListResponse>() {
            @Override
            public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                if(response.isSuccessful() && response.body().getStatus() == 200){
                    List<Question> result = response.body().getQuestions();
                    if (result != null) {
                        Log.i("load","size : "+result.size());
                        // Example: after two full pages, mPageAll is 2 and the list holds 40. If
                        // page 2 comes back empty, the counter stays at 2, noMoreData fires, and
                        // setupData still redraws the 40.
                        if (result.size()==0){
                            mView.noMoreData();
                        }else {
                            //如果未超出界线，才使页码增
                            mPageAll++;
                            mAllQuestions.addAll(response.body().getQuestions());
                        }
                    }
                    // Reached for a null list too, so the view is redrawn with what is already
                    // cached.
                    mView.setupData(mAllQuestions);
                }else {
                    mView.netWorkError();
                }
            }

            @Override
            public void onFailure(Call<QuestionListResponse> call, Throwable t) {
                mView.netWorkError();
            }
        });
    }

    public void loadMyTask(boolean reload){
        if (reload){
            mPageMy = 0;
            mMyQuestions.clear();
        }

        mApi.getTaskList(mSerId,mPageMy,20, 1, "com.ld.xgdjfir").enqueue(new Callback<QuestionListResponse>() {
            @Override
            public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                if(response.isSuccessful() && response.body().getStatus() == 200){
                    List<Question> result = response.body().getQuestions();
                    // Same paging rules as loadAllQuestions, with mPageMy as the counter.
                    if (result != null){
                        if (result.size()==0){
                            mView.noMoreData();
                        }else {
                            mPageMy++;
                            mMyQuestions.addAll(response.body().getQuestions());
                        }
                    }
                    mView.setupData(mMyQuestions);
                }else {
                    mView.netWorkError();
                }

            }

            @Override
            public void onFailure(Call<QuestionListResponse> call, Throwable t) {
                mView.netWorkError();
            }
        });
    }

    /**
     * 显示待认领问题
     */
    public void showToSol(){
        // Shows the cached list only; no request is made.
        mView.setupData(mAllQuestions);
    }


    /**
     * 显示处理中问题
     */
    public void showSolving(){
        // An empty cache triggers a fresh load, so an agent with no tasks fetches again each time
        // this is called.
        if (mMyQuestions.size() == 0) {
            loadMyTask(true);
        } else {
            mView.setupData(mMyQuestions);
        }
    }

    public void taskQuit(final String taskId){
        mApi.quitTask(taskId,new ServiceIdBody(mSerId)).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Failures, including non-200 statuses, are ignored and leave the list as it is.
                if (response == null || !response.isSuccessful() || response.body().getStatus() != 200) {
                    return;
                }
                removeTask(taskId);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    public void taskDone(final String taskId){
        mApi.finishTask(taskId, new ServiceIdBody(mSerId)).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response == null || !response.isSuccessful() || response.body().getStatus() != 200) {
                    return;
                }
                // The view is told first, then removeTask redraws from the updated list.
                mView.removeTask(taskId);
                removeTask(taskId);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Removes the first question whose id equals questionId, if any, and redraws the in-progress
     * list even when nothing matched; the list of all questions is not touched.
     */
    private void removeTask(String questionId){
        int pos = -1;
        for (int i = 0; i < mMyQuestions.size(); i++) {
            if (mMyQuestions.get(i).getQuestionId().equals(questionId)) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            mMyQuestions.remove(pos);
        }
        mView.setupData(mMyQuestions);
    }

}
