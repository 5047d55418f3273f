/*
 * Callbacks a view implements to receive a failed group-and-watch request's message, the watches
 * read from the database, and a group change given by name or by bean.
 */
package com.alraren.watch.app.ui.main.mvp.view;

import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.entity.MyGroupAndWatch;

import java.util.List;

public interface IWatchMainView {
    void onMyGroupAndWatchRequestFailed(String errorMsg);
    void onMyWatchFromDb(List<DevBeanData> datas);
    void onChangeGroup(String groupName);
    void onChangeGroup(MyGroupAndWatch bean);
}
