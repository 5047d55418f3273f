package com.alraren.watch.app.xunble.callback;

/**
 * Progress of a BLE activation or recovery run by XunBleService.
 */
public interface AlraRenWatchCallBack {
    void onStartSearch();

    void onConnectDeviceMac(String mac);

    void onImei(String imei, int id);

    void onFailed(String msg);
}
