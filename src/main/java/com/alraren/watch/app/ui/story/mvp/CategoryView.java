/*
 * Story-list screen callbacks for receiving stories, showing a message and stopping the loading
 * indicator.
 */
package com.alraren.watch.app.ui.story.mvp;

import com.alraren.watch.app.ui.story.bean.Story;

import java.util.List;

/**
 * 故事分类
 */

public interface CategoryView {
    void setItem(List<Story> stories);

    void showToast(String toast);

    void stopLoadingView();
}
