/*
 * Contract for the watch detail presenter, implemented by WatchDetailPresenterImpl. Outcomes
 * arrive through IWatchDetailView callbacks rather than return values, so every method is void.
 */
package com.alraren.watch.app.ui.watch.mvp.presenter;

import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;

/**
 * 手表详情Presenter
 */
public interface WatchDetaliPresenter {

    /**
     * 删除手表
     */
    void deteleMyWatch(long groupId, String imei, int resetBit);

    /**
     * 删除手表确认dialog
     */
    void deteleWatchDialogShow(long groupId, String imei, int resetBit);

    /**
     * 跳转手表定位
     */
    void goWatchLocateActivity(String imei, int style, double ext);

    /**
     * 跳转手表历史定位
     */
    void goWatchLocateActivityHis(String imei);

    /**
     * 加载手表历史数据
     */
    void loadWatchLocateHisData(String imei);

    /**
     * 手表修改信息
     */
    void goChangeInfoActivity(DevBeanData dev, int requestCode, int type, String oldStr);

    /**
     * Sends the power-off request; success arrives as the view's powerOffSuccess.
     */
    void watchPowerOff(String imei);

    /**
     * Sends the monitoring request; success arrives as the view's trackSucceaa.
     */
    void watchTrack(String imei);

    /**
     * 锁手表
     *
     * @param lock      锁定解除锁定
     * @param imei      手表唯一标识
     * @param watchNum 手表SIM卡号码
     */
    void lockWatch(boolean lock, String imei, String watchNum);
}
