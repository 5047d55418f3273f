/*
 * Backs the watch-adding and watch-deleting screens. Each add call first checks connectivity, and
 * addWatchNewGroup also checks Bluetooth. A failed check goes straight to the listener's onFailure
 * with a localized message. When every check passes, the listener is saved in mOnAddWatchListener
 * and the QR scanning screen is opened. The private addWatch posts a request and reports its
 * outcome to that saved listener, so the field is the state shared between starting a scan and
 * receiving a server reply.
 */
package com.alraren.watch.app.ui.watch.mvp.model;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.net.http.base.BaseRequest;
import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.net.http.request.GroupGenerateRequest;
import com.alraren.watch.app.net.http.request.GroupMakeRequest;
import com.alraren.watch.app.net.http.request.GroupWatchLocateHisRequest;
import com.alraren.watch.app.utils.NetHelper;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.zxing.activity.CaptureActivity;
import com.alraren.watch.app.utils.HandlerUtil;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.xunble.XunBleTool;

/**
 * 设备mode实现
 */
public class WatchModelImel implements WatchModel {
    /**
     * Assigned only when a scan is started, and read by addWatch's callbacks. Each new add call
     * replaces it, so only the listener from the most recent add receives the reply.
     */
    private OnAddWatchListener mOnAddWatchListener;
    private Context mContext;

    public WatchModelImel(Context context) {
        this.mContext = context;
    }

    @Override
    public void loadWatchLocateHisData(Context c, GroupWatchLocateHisRequest request, HttpServiceInterface listen) {
    }

    @Override
    public void addWatchNewGroup(GroupMakeRequest request, OnAddWatchListener listen) {
        // Network is checked before Bluetooth, so when both are off only the network message is
        // reported.
        if (!NetHelper.getInstance().isConnected()) {
            listen.onFailure(mContext.getString(R.string.open_net));
        } else if (!XunBleTool.getInstance(mContext).isEnable()) {
                listen.onFailure(mContext.getString(R.string.bluetooth_open_request));
        } else {
            //启动扫描二维码界面
            mOnAddWatchListener = listen;
            // This extra is the same one addWatchNewUser sends. The two add paths differ only in
            // the Bluetooth check.
            Intent intent = new Intent(mContext, CaptureActivity.class);
            intent.putExtra("addWatch", 1);
            mContext.startActivity(intent);
            Log.i("aaa", "WatchModelImel_intent_to_captureActivity");
        }
    }


    @Override
    public void addWatchNewUser(GroupGenerateRequest request, OnAddWatchListener listen) {
        // Unlike addWatchNewGroup, this path does not require Bluetooth.
        if (!NetHelper.getInstance().isConnected()) {
            listen.onFailure(mContext.getString(R.string.open_net));
        } else {
            //启动扫描二维码界面
            mOnAddWatchListener = listen;
            Intent intent = new Intent(mContext, CaptureActivity.class);
            intent.putExtra("addWatch", 1);
            mContext.startActivity(intent);
        }
    }


    private void addWatch(BaseRequest request) {
        // The request is serialized to JSON only for this log line; the client posts the request
        // object itself.
        L.e("addWatch" + request.toJson());
        AlraRenClient.getInstance().post(mContext, request, new HttpServiceInterface() {
            @Override
            public void onSuccess(final String json) {
                L.e("object");

                // Success reaches the listener on the UI thread after a 2000 ms delay. Failure is
                // passed on immediately, on whichever thread the client calls back on.
                HandlerUtil.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        mOnAddWatchListener.onSuccess(json);
                    }
                },2000L);
            }

            @Override
            public void onFaile(String msg) {
                mOnAddWatchListener.onFailure(msg);
            }
        });
    }


    /**
     * Within this class, only onSuccess and onFailure are invoked.
     */
    public interface OnAddWatchListener {
        void onStartSearch();

        void onImei(String imei);

        void onSuccess(String json);

        void onFailure(String msg);
    }

    public interface OnDeteleWatchListener{
        void onDetele();
        void onCancel();
    }



    /**
     * The cast requires c to be a BaseActivity; any other Context throws ClassCastException.
     */
    @Override
    public void deteleWatchDialogShow(Context c, DialogInterface.OnClickListener positiveListner) {
        ((BaseActivity) c).showDialog(c, c.getString(R.string.wda_deldev), positiveListner);
    }
}
