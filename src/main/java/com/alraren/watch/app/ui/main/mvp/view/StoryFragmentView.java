/*
 * Callbacks a story screen implements: it is given category, hot-story and banner lists, told to
 * show content, a network problem or a toast, and asked to open a story.
 */
package com.alraren.watch.app.ui.main.mvp.view;

import com.alraren.watch.app.ui.story.bean.Banner;
import com.alraren.watch.app.ui.story.bean.Category;
import com.alraren.watch.app.ui.story.bean.Story;

import java.util.List;

public interface StoryFragmentView {
    void onCategoryItemClick(Category category);
    void setCategoryItem(List<Category> datas);
    void setHotStoryItem(List<Story> datas);
    void setBanner(List<Banner> datas);
    void showNetWorkProblem();
    void showToast(String msg);
    void showContent();
    void launchStoryActivity(Story story);
}
