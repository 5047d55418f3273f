package com.alraren.watch.app.ui.watch.mvp.presenter;

/**
 * 设备presenter
 */
public interface WatchPresenter {

    /**
     * 扫描二维码添加
     */
    void addWatch(long groupId, String imei, String name, String address);

    /**
     *  添加手表
     */
    void add(String name,int sex,String signature,String province,String address,String brief,long group_id);
    /**
     *  选着手表位置
     */
    void loadRequestLocate(String imei, String locate);
    /**
     *  加载手表gps信息
     */
    void loadWatchGpsInfo(String imei);
    /**
     *  加载手表轨迹
     */
    void loadWatchLocus(String session,double imei,String timestamp);

}
