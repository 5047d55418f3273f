/*
 * Callbacks the history screen receives for a page of records, for the end of the list, or for a
 * network failure.
 */
package com.alraren.watch.app.ui.story.mvp;

import com.alraren.watch.app.ui.story.bean.QuesHistory;

import java.util.List;

/**
 * 显示记录
 */

public interface HistoryView {
    void setData(List<QuesHistory> game_history);

    void showNoMoreMsg();

    void showNetWorkError();
}
