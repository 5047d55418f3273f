package com.alraren.watch.app.ui.watch.mvp.model;

import android.content.Context;
import android.content.DialogInterface;

import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.request.GroupGenerateRequest;
import com.alraren.watch.app.net.http.request.GroupMakeRequest;
import com.alraren.watch.app.net.http.request.GroupWatchLocateHisRequest;

/**
 * 设备model
 */
public interface WatchModel {


    /**
     * 加载手表历史记录
     */
    void loadWatchLocateHisData(Context c, GroupWatchLocateHisRequest request, HttpServiceInterface listen);

    /**
     *  添加手表
     */
    void addWatchNewUser(GroupGenerateRequest request,WatchModelImel.OnAddWatchListener onAddWatchListener);



    /**
     *  添加手表
     */
    void addWatchNewGroup(GroupMakeRequest request,WatchModelImel.OnAddWatchListener onAddWatchListener);

    /**
     * 删除手表确认dialog
     */
    void deteleWatchDialogShow(Context c, DialogInterface.OnClickListener positiveListner);
}
