/*
 * Loads quick-reply data for a view in two steps: init fetches the template list, and loadDetail
 * fetches the items of one chosen template. Each result reaches the view only when the request
 * succeeds with status 200; every failure is silent.
 */
package com.alraren.watch.app.ui.customser.mvp;

import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.customser.bean.ItemsResponse;
import com.alraren.watch.app.ui.customser.bean.TempResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuickReplyPresenter {

    private WatchApi mApi;
    private QuickReplyView mView;

    public QuickReplyPresenter(WatchApi api, QuickReplyView view) {
        mApi = api;
        mView = view;
    }


    public void init(){
        mApi.getTemplates("com.ld.xgdjfir").enqueue(new Callback<TempResponse>() {
            @Override
            public void onResponse(Call<TempResponse> call, Response<TempResponse> response) {
                // An HTTP error, a status other than 200 or a network failure leaves the view unchanged, and no
                // error callback is made.
                if (response == null || !response.isSuccessful() || response.body().getStatus() != 200) {
                    return;
                }
                // Callbacks skip the view when it is null.
                if (mView != null) {
                    mView.setupData(response.body().getTemplates());
                }
            }

            @Override
            public void onFailure(Call<TempResponse> call, Throwable t) {

            }
        });
    }

    public void loadDetail(String templateId){
        // Passes null as the second parameter; the checks on the result match those in init.
        mApi.getItems(templateId,null,"com.ld.xgdjfir").enqueue(new Callback<ItemsResponse>() {
            @Override
            public void onResponse(Call<ItemsResponse> call, Response<ItemsResponse> response) {
                if (response == null || !response.isSuccessful() || response.body().getStatus() != 200) {
                    return;
                }
                if (mView != null) {
                    mView.setupDetail(response.body().getItems());
                }
            }

            @Override
            public void onFailure(Call<ItemsResponse> call, Throwable t) {

            }
        });
    }
}
