/*
 * View callbacks for the add-device screen, reporting add success or an error code, a read IMEI,
 * track data, the start of a search and GPS info.
 */
package com.alraren.watch.app.ui.watch.mvp.view;

import com.alraren.watch.app.ui.watch.bean.WatchGpsInfoResult;

/**
 * 添加设备章节
 */
public interface IAddWatchView  {

    void startActivityForResult();

    // 添加设备页面
    void addWatchSuccess();

    void addWatchFailed(String errCode);

    void onImei(String imei);

    void onLocusData(String result);

    void onSatrtSearch();

    //匹配设备成功/...信息  获取设备GPS信息
    void gpsResult(WatchGpsInfoResult result);

}
