/*
 * Runs a started Android service that scans for Bluetooth LE devices whose name contains
 * "AlraRen", connects over GATT to the first match and subscribes to its notifications. Control
 * flows from onStartCommand to startScan, then scanCallback, fillDevice and connect, and then
 * through mGattCallBack from connection to service discovery, subscription and incoming
 * notifications. The flags, the listener and the open BluetoothGatt it uses are kept on the
 * XunBleTool singleton, not in this class. A disconnect before XunBleTool reports activation
 * success ends the service, and onDestroy stops scanning and disconnects.
 */
package com.alraren.watch.app.xunble.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.xunble.XunBleTool;
import com.alraren.watch.app.xunble.callback.UUIDCallback;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import com.alraren.watch.app.xunble.utils.HexUtil;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class XunBleService extends Service {

    /**
     * Intent extra keys read in onStartCommand; BLE_TYPE carries one of the three BLE_TYPE_*
     * values below.
     */
    public static final String BLE_TYPE = "ble_type";/*连接方式*/
    public static final String BLE_MAC = "ble_mac";/*直连mac*/
    public static final String BLE_PHONE = "ble_phone";/*直连手机*/
    public static final int BLE_TYPE_ACTIVATE_WATCH = 0;/*激活手表*/
    public static final int BLE_TYPE_CAMERA = 1;/*拍照直连*/
    public static final int BLE_TYPE_RECOVER = 2;/*监护人恢复*/

    private Context mContext;
    /**
     * Overwritten by every start intent and read by fillDevice to decide whether a matching device
     * is connected.
     */
    private int type;/*连接方式*/
    /**
     * Filled only when the start intent's type is BLE_TYPE_CAMERA.
     */
    private String macAddress;/*mac地址*/
    private String mPhoneNum;/*手机号码*/

    @Override
    public void onCreate() {
        super.onCreate();
        L.e("XunBluetoothService_onCreate");
        mContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.e("XunBluetoothService_onStartCommand");
        if (intent != null) {
            // A missing extra falls back to BLE_TYPE_ACTIVATE_WATCH, so a bare start intent begins
            // an activation scan.
            type = intent.getIntExtra(BLE_TYPE, BLE_TYPE_ACTIVATE_WATCH);
            if (type == BLE_TYPE_CAMERA) {
                macAddress = intent.getStringExtra(BLE_MAC);
            } else if (type == BLE_TYPE_RECOVER) {
                mPhoneNum = intent.getStringExtra(BLE_PHONE);
            }
            // Only reached when the intent is non-null, so a restart with a null intent does not
            // scan.
            startScan();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The same instance is passed to both startScan and stopScan, because the scanner identifies a
     * running scan by its callback object.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            String deviceName = result.getDevice().getName();
            if (TextUtils.isEmpty(deviceName)) {
                // A device seen for the first time may have no cached name, so the name advertised
                // in the scan record is used instead.
                deviceName = result.getScanRecord().getDeviceName();
            }
            // A substring match, so a name such as "AlraRen-01" is accepted.
            if (!TextUtils.isEmpty(deviceName) && deviceName.contains("AlraRen")) {
                fillDevice(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };
    /**
     * For the activation and recovery types it stops the scan before connecting, so later results
     * do not start further connections.
     */
    private void fillDevice(ScanResult result) {
        if (type == BLE_TYPE_ACTIVATE_WATCH) {
            BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
            scanner.stopScan(scanCallback);

            //拼凑MAC地址
            String deviceMac = HexUtil.getBleMacAddress(result.getScanRecord().getBytes());
            // The listener gets the MAC address assembled from the raw advertisement bytes before
            // the GATT connection starts.
            XunBleTool.getInstance(mContext).mCallBack.onConnectDeviceMac(deviceMac);

            connect(result.getDevice());
        } else if (type != BLE_TYPE_CAMERA && type == BLE_TYPE_RECOVER) {
            BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
            scanner.stopScan(scanCallback);

            connect(result.getDevice());
        }
    }

    /**
     * 开启搜索服务
     */
    private void startScan() {
        L.e("scanner");
        // The listener is told that a search has begun before the scanner starts.
        XunBleTool.getInstance(mContext).mCallBack.onStartSearch();

        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat
                .getScanner();
        // Clears any scan already running under this callback, so a repeated start command begins
        // a fresh scan.
        scanner.stopScan(scanCallback);
        scanner.startScan(scanCallback);
    }

    /**
     * synchronized so that connect calls from scan callbacks run one at a time.
     */
    private synchronized void connect(BluetoothDevice device) {
        L.e("link: " + device.getName());
        // autoConnect is false, which asks for a direct connection attempt to this device.
        connect(mContext, device, false, mGattCallBack);

    }

    /**
     * 连接的回调从这里开始
     */
    private BluetoothGattCallback mGattCallBack = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                //判断激活是否成功，如果没有值就是激活失败
                L.e("mGattCallBack_断开" + System.currentTimeMillis() + XunBleTool.getInstance(mContext).watchActiviteSucess);

                // The failure is reported only when activation has not succeeded and a listener
                // exists. It is skipped when disConnectMyself shows the app dropped the link
                // itself. stopSelf then leads to onDestroy and XunBleTool.disConn.
                if (!XunBleTool.getInstance(mContext).watchActiviteSucess && XunBleTool.getInstance(mContext).mCallBack != null) {
                    if(!XunBleTool.getInstance(mContext).disConnectMyself){
                        L.e("s失败");
                        XunBleTool.getInstance(mContext).mCallBack.onFailed(mContext.getString(R.string.watch_activite_failed));
                    }
                    stopSelf();
                }
            }
            // Service discovery starts only on a successful transition to connected; its result
            // arrives in onServicesDiscovered.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    L.e("连上");
                    //连接成功
                    gatt.discoverServices();
                }
            } else {
                L.e("其他");
                // Any non-success status ends the service while activation is still pending,
                // whatever the new state.
                if (!XunBleTool.getInstance(mContext).watchActiviteSucess && XunBleTool.getInstance(mContext).mCallBack != null) {
                    stopSelf();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            L.e("onServicesDiscoveSuccess");

            if (gatt == null) {
                L.e("gatt_kong");
            } else {
                    // Turns on notifications for the characteristic chosen by getRandomC through
                    // the UUID_2902 descriptor. The boolean result is only logged, and the
                    // discovery status is not checked.
                    boolean statusCharacNotify1 = XunBleTool.getInstance(mContext)
                        .enableCharacteristicNotification(gatt, XunBleTool.getInstance(mContext)
                                        .getRandomC(gatt),
                                UUIDCallback.UUID_2902);
                    L.e("订阅状态1 " + statusCharacNotify1);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Lowercased so it matches the lowercase literal below whatever case the stack
            // reports.
            String uuid = characteristic.getUuid().toString().toLowerCase();
            byte[] bytes = characteristic.getValue();

            L.e("onCharacteristicChanged_randomRecv " + HexUtil.byte2hex(bytes, true));
            // Only notifications from this characteristic go to randomRecv, along with the gatt so
            // XunBleTool can act on the same connection.
            if(uuid.equals("0000bb01-0000-1000-8000-00805f9b34fb")){
                XunBleTool.getInstance(mContext).randomRecv(gatt,bytes);
            }

        }

    };

    /**
     * @description 连接指定蓝牙设备
     */
    public BluetoothGatt connect(Context context, BluetoothDevice device,
                                 boolean autoConn, BluetoothGattCallback cb) {


        // Cleared for each new connection so that a later disconnect counts as a failure unless
        // something sets it again.
        XunBleTool.getInstance(mContext).disConnectMyself = false;
        // Stored on XunBleTool so that other code, including disConn, can reach the live
        // connection.
        XunBleTool.getInstance(mContext).mGatt = device.connectGatt(context, autoConn, cb);
        return XunBleTool.getInstance(mContext).mGatt;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e("XunBluetoothKitkatService_onDestroy");

        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat
                .getScanner();
        // Stops a scan that is still running when no device was found before the service ended.
        scanner.stopScan(scanCallback);

        XunBleTool.getInstance(mContext).disConn();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
