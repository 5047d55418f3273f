/*
 * Presenter contract for the watch main screen: loading watches from the database or groups from
 * the network, and opening the detail, chat and add-watch flows.
 */
package com.alraren.watch.app.ui.main.mvp.presenter;

import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;

public interface WatchMainPresenter {

    void addWatch(long grouId);

    void scanQrCode();

    void loadMyWatchDataFromDb();

    void loadMyGroupDataFromNet();

    void makeCallMyWatch(String phone);

    void goWatchDetailActivity(DevBeanData dev);

    void goChatActivity(DevBeanData dev);

    void joinGroup();

    void showAddWatchDialog();
}
