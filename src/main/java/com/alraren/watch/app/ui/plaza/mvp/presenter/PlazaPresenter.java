/*
 * Declares the plaza actions a view can ask for: paging posts, toggling a like, opening a post's
 * detail, loading a post's comments and sending a comment.
 */
package com.alraren.watch.app.ui.plaza.mvp.presenter;

import com.alraren.watch.app.ui.plaza.bean.PlazaItemData;

public interface PlazaPresenter {
    public void loadPlazaMain(int page, int limit);

    public void loadPlazaMain(String post_id);

    public void changeFavort(String post_id, int liking, int position);

    public void goPlazaDetailActivity(PlazaItemData data, int position);

    public void loadPlazaCommment(String post_id, String comment_id, int limit);

    public void sendComment(String post_id, String comment);
}
