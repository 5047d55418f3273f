/*
 * Receives question lists, end-of-data and network-error notices, and single task removals.
 */
package com.alraren.watch.app.ui.customser.mvp;

import com.alraren.watch.app.ui.customser.bean.Question;

import java.util.List;

public interface SerView {

    void setupData(List<Question> questions);

    void noMoreData();

    void netWorkError();

    void removeTask(String taskId);

}
