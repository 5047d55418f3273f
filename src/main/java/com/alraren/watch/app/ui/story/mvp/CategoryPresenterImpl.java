/*
 * Forwards both the first load and later loads to the interactor and serves as its listener,
 * passing stories or a toast message on to the view.
 */
package com.alraren.watch.app.ui.story.mvp;

import com.alraren.watch.app.ui.story.bean.Story;

import java.util.List;

/**
 * Presenter
 */

public class CategoryPresenterImpl implements CategoryPresenter, CategoryInterator.LoadMoreListener {
    private CategoryView view;
    private CategoryInterator interator;

    public CategoryPresenterImpl(CategoryView view, CategoryInterator interator) {
        this.view = view;
        this.interator = interator;
    }

    @Override
    public void onCreate() {
        // onCreate and onLoadMore make the same call; which page is fetched depends only on the
        // interactor's own request body.
        interator.loadMoreStory(this);
    }

    @Override
    public void onLoadMore() {
        interator.loadMoreStory(this);
    }

    @Override
    public void onSuccess(List<Story> storys) {
        view.setItem(storys);
        // The loading view is stopped on both the success path and the failure path.
        view.stopLoadingView();
    }

    @Override
    public void onFail(String toast) {
        view.showToast(toast);
        view.stopLoadingView();
    }
}
