/*
 * Fetches story lists page by page from WatchApi, using either the hot-story endpoint or the plain
 * story endpoint, chosen once at construction. A single StoryListBody is built from the given id
 * and sent with every call. addPage runs only after a 200 status with a non-empty list, so a
 * failed or empty load leaves the body as it was and the next call repeats the same request.
 * Stories, or a Chinese toast message, go back through the LoadMoreListener passed to each call.
 */
package com.alraren.watch.app.ui.story.mvp;

import com.alraren.watch.app.retrofit.StoryListBody;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.story.bean.StorysResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 获取的网络情况
 */

public class CategoryInteratorImpl implements CategoryInterator {
    private WatchApi api;
    /**
     * The one request body shared by all calls; addPage on it carries the paging state from one
     * load to the next.
     */
    private StoryListBody body;


    private boolean isHot;

    public CategoryInteratorImpl(WatchApi api, String id, boolean isHot) {
        this.api = api;
        // The body starts with 0 as its second argument; only addPage changes it afterwards.
        body = new StoryListBody(id, 0);

        this.isHot = isHot;
    }

    @Override
    public void loadMoreStory(final LoadMoreListener listener) {
        // isHot is fixed per instance, so one interactor pages through only one of the two
        // endpoints.
        if (isHot) {

            api.getHotStoryList(body).enqueue(new Callback<StorysResponse>() {
                @Override
                public void onResponse(Call<StorysResponse> call, Response<StorysResponse> response) {
                    // An unsuccessful HTTP status or a null body fails like a transport failure.
                    if (response.isSuccessful() && response.body() != null) {
                        StorysResponse entity = response.body();
                        // A 200 status with an empty list counts as the end of the list and sends
                        // the no-more-stories message.
                        if (entity.getStatus() == 200 && response.body().getData().size() != 0) {
                            listener.onSuccess(response.body().getData());
                            // The body advances only after the listener has its stories, so the
                            // next call asks for the following page.
                            body.addPage();
                        } else {
                            listener.onFail("没有更多故事");
                        }
                    } else {
                        listener.onFail("网络连接失败");
                    }
                }

                @Override
                public void onFailure(Call<StorysResponse> call, Throwable t) {
                    listener.onFail("网络连接失败");
                }
            });
        } else {
            // Same handling as the hot branch, against the plain story endpoint.
            api.getStoryList(body).enqueue(new Callback<StorysResponse>() {
                @Override
                public void onResponse(Call<StorysResponse> call, Response<StorysResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        StorysResponse entity = response.body();
                        if (entity.getStatus() == 200 && response.body().getData().size() != 0) {
                            listener.onSuccess(response.body().getData());
                            body.addPage();
                        } else {
                            listener.onFail("没有更多故事");
                        }
                    } else {
                        listener.onFail("网络连接失败");
                    }
                }

                @Override
                public void onFailure(Call<StorysResponse> call, Throwable t) {
                    listener.onFail("网络连接失败");
                }
            });
        }
    }

}
