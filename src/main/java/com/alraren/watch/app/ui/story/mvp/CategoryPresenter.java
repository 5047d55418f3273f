/*
 * Presenter entry points for the first story load and for each later page.
 */
package com.alraren.watch.app.ui.story.mvp;

/**
 * 故事列表
 */

public interface CategoryPresenter {
    void onCreate();

    void onLoadMore();
}
