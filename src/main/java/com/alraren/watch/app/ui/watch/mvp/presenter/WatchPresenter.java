package com.alraren.watch.app.ui.watch.mvp.presenter;

/**
 * 设备presenter
 */
public interface WatchPresenter {

    /**
     * 扫描二维码添加
     */
    void addWatch(long groupId, String watchName, String watchPhone, String userPhone);

    /**
     *  添加手表
     */
    void add(String imei,int customerId,String authcode,String watchName,String watchPhone,String userPhone,long group_id);
    /**
     *  选着手表位置
     */
    void loadRequestLocate(String imei, String type);
    /**
     *  加载手表gps信息
     */
    void loadWatchGpsInfo(String imei);
    /**
     *  加载手表轨迹
     */
    void loadWatchLocus(String imei,double start_time,String type);

}
