/*
 * Drives the story view. initialize asks the interactor for data and pushes the banner, categories
 * and hot stories to the view. jump2advert opens a URL in AdvertActivity. The last loaded data is
 * kept, so a later failed reload shows the earlier content instead of the network error page.
 */
package com.alraren.watch.app.ui.main.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.alraren.watch.app.ui.main.mvp.model.SfInteractor;
import com.alraren.watch.app.ui.main.mvp.view.StoryFragmentView;
import com.alraren.watch.app.ui.story.AdvertActivity;
import com.alraren.watch.app.ui.story.bean.Data;

public class SfPresenterImpl implements SfPresenter {

    StoryFragmentView view;
    SfInteractor interactor;
    /**
     * Last successfully loaded data; null until the first onFinish.
     */
    Data mData;

    public SfPresenterImpl(StoryFragmentView view, SfInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void initialize() {
        interactor.loadStoryData(new SfInteractor.LoadStoryListener() {
            @Override
            public void onFinish(Data data) {
                mData = data;
                view.showContent();
                view.setBanner(data.getBanner());
                view.setCategoryItem(data.getCategory());
                view.setHotStoryItem(data.getHot());
            }

            @Override
            public void onFail(String msg) {
                // Only a failure before any data has arrived shows the network problem view.
                if (mData == null) {
                    view.showNetWorkProblem();
                } else {
                    view.showContent();
                }
            }
        });
    }

    @Override
    public void jump2advert(Context context, String url) {
        // An empty URL opens nothing; otherwise the URL goes to AdvertActivity under the extra key
        // "url".
        if (url.length() > 0) {
            Intent jumpIntent = new Intent(context, AdvertActivity.class);
            jumpIntent.putExtra("url", url);
            context.startActivity(jumpIntent);


        }

    }
}
