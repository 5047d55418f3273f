/*
 * Model contract for the watch main screen: opening the scan and add-watch screens, fetching
 * groups and watches from the server, and reading cached devices from the local database.
 */
package com.alraren.watch.app.ui.main.mvp.model;

import android.content.Context;

import com.alraren.watch.app.net.http.request.GroupOfMyWatchListRequest;

public interface WatchMainModel {
    void addWatch(Context context, long grouId);
    void scanQrCode(Context context);
    void loadMyGroupAndWatch(Context context, GroupOfMyWatchListRequest request, WatchMainModelImpl.OnLoadMainMyGroupAndWatchListListener listen);
    void loadMyWatchFromDb(WatchMainModelImpl.OnLoadMyWatchListener listenr);
}
