/*
 * Reads Wi-Fi and connectivity state from Android system services held by one instance.
 * getInstance lazily builds a shared instance on the application context. The getters refetch
 * DhcpInfo or WifiInfo on each call so results follow the current connection. Addresses come as
 * ints with the first octet in the low byte, which intIP2String turns into dotted text, and getAll
 * joins several getters into one multi-line summary.
 */
package com.alraren.watch.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alraren.watch.app.KwatchApp;

public class NetHelper {

    private static NetHelper instance = null;

    WifiManager mWifiManager;
    ConnectivityManager mConnectivityManager;
    DhcpInfo mDhcpInfo;
    WifiInfo mWifiInfo;
    Context context;
    TelephonyManager telephonyMgr;


    /**
     * Synchronized so that concurrent first calls create a single instance, built on the
     * application context from KwatchApp.
     */
    public synchronized static NetHelper getInstance() {
        if (instance == null) {
            instance = new NetHelper();
        }
        return instance;
    }


    public NetHelper() {
        this.context = KwatchApp.getInstance();
        mWifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        this.mWifiInfo = mWifiManager.getConnectionInfo();
        telephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Unlike the no-argument constructor, this one does not set telephonyMgr, so getDeviceId needs
     * an instance from the other constructor.
     */
    public NetHelper(Context mContext) {
        this.context = mContext;
        mWifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        this.mWifiInfo = mWifiManager.getConnectionInfo();
    }

    public String getAll() {
        String summary = "";
        summary += "网关：" + getGatewayIP() + "\n";
        summary += "IP：" + getIP() + "\n";
        summary += "广播地址：" + getBroadcastAdd() + "\n";
        summary += "MAC：" + getMAC() + "\n";
        summary += "移动网络：" + getDataState().toString() + "\n";
        summary += "WIFI：" + getWifiState().toString() + "\n";
        summary += "WIFI开关：" + isWifiEnabled() + "\n";
        return summary;
    }

    public String getBroadcastAdd() {
        mDhcpInfo = mWifiManager.getDhcpInfo();

        int ipAddress = mDhcpInfo.ipAddress;
        int netmask = mDhcpInfo.netmask;
        int broadcastAddress = (ipAddress & netmask) | ~netmask;
        return intIP2String(broadcastAddress);
    }

    public String getGatewayIP() {
        mDhcpInfo = mWifiManager.getDhcpInfo();
        int gateway = mDhcpInfo.gateway;
        return intIP2String(gateway);
    }

    public String getIP() {
        mWifiInfo = mWifiManager.getConnectionInfo();
        int ipAddress = mWifiInfo.getIpAddress();
        return intIP2String(ipAddress);
    }

    /**
     * Reads the low byte first. The arithmetic shift copies the sign bit, but & 0xFF discards it,
     * so 0xFF01A8C0 >> 24 still yields 255.
     */
    public String intIP2String(int address) {
        return (address & 0xFF) + "." + (address >> 8 & 0xFF) + "."
                + (address >> 16 & 0xFF) + "." + (address >> 24 & 0xFF);
    }

    public String getMAC() {
        mWifiInfo = mWifiManager.getConnectionInfo();
        return mWifiInfo.getMacAddress();
    }

    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    public boolean isWifiConnected() {
        NetworkInfo mWifi = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected();
    }

    public String getBaseSSID() {
        mWifiInfo = mWifiManager.getConnectionInfo();
        return mWifiInfo.getBSSID();
    }

    @SuppressLint("NewApi")
    public String getWifiSSID() {
        String ssid;
        if (isWifiEnabled()) {

            mWifiInfo = mWifiManager.getConnectionInfo();
            ssid = mWifiInfo.getSSID();
            //Android 4.2 起返回的ssid带双引号，这里去掉
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Example: "\"MyNet\"" becomes MyNet, and a name without quotes at both ends is
                // left as is. When Wi-Fi is off the result is the empty string.
                if (ssid.startsWith("\"") && ssid.endsWith("\"")){
                    ssid = ssid.substring(1,ssid.length()-1);
                }
            }
        } else {
            ssid = "";
        }
        return ssid;
    }

    public NetworkInfo.State getWifiState() {
        return mConnectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI).getState();
    }

    public NetworkInfo.State getDataState() {
        // A device without mobile network support has no info for that type.
        NetworkInfo mMobile = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mMobile == null ? NetworkInfo.State.DISCONNECTED : mMobile.getState();
    }

    /**
     * True for any connected active network, Wi-Fi or mobile; false when there is none.
     */
    public boolean isConnected() {
        NetworkInfo networkInfo = mConnectivityManager
                .getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public String getDeviceId() {
        return telephonyMgr.getDeviceId();
    }

}
