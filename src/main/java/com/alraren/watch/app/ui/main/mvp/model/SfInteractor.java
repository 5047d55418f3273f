/*
 * Contract for loading the story screen's data asynchronously and reporting either the data or a
 * failure message to a listener.
 */
package com.alraren.watch.app.ui.main.mvp.model;

import com.alraren.watch.app.ui.story.bean.Data;

public interface SfInteractor {

    interface LoadStoryListener {

        void onFinish(Data data);

        void onFail(String msg);
    }

    void loadStoryData(LoadStoryListener loadStoryListener);

}
