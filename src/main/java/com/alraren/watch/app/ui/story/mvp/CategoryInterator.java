/*
 * Asynchronous paging source for story lists; each loadMoreStory call reports either the next
 * stories or a failure message through LoadMoreListener.
 */
package com.alraren.watch.app.ui.story.mvp;

import com.alraren.watch.app.ui.story.bean.Story;

import java.util.List;

/**
 * 故事
 */

public interface CategoryInterator {

    interface LoadMoreListener{
        void onSuccess(List<Story> storys);

        void onFail(String toast);
    }


    void loadMoreStory(LoadMoreListener listener);
}
