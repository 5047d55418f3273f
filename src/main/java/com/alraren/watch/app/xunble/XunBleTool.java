/*
 * Wraps the phone's Bluetooth adapter and a BLE GATT connection to a watch, shared app-wide
 * through getInstance. startRecover and startActivateDevice store the caller's callback and start
 * XunBleService with a mode extra; stopBlueService stops that service and closes the GATT link.
 * The public mGatt field holds the active connection, which sendSuccessMsgToWatch uses and
 * characteristicWrite falls back to. randomRecv answers frames from the watch by their first two
 * bytes. Characteristic getters look up fixed UUIDs in two services and return null when either is
 * missing.
 */
package com.alraren.watch.app.xunble;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.xunble.callback.TimeoutCallback;
import com.alraren.watch.app.xunble.callback.UUIDCallback;
import com.alraren.watch.app.xunble.callback.AlraRenWatchCallBack;
import com.alraren.watch.app.xunble.service.XunBleService;
import com.alraren.watch.app.xunble.utils.HexUtil;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class XunBleTool {

    /**
     * One shared instance; only the Context from the first getInstance call is kept.
     */
    public static XunBleTool mXunBleTool;

    /**
     * True from starting XunBleService until stopBlueService, so stopService is only called for an
     * intent that was actually sent.
     */
    private boolean serviceStaring = false;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    public BluetoothGatt mGatt;
    private Context mContext;
    public boolean disConnectMyself = false;
    public boolean watchActiviteSucess = false;
    private Intent intentService;
    public AlraRenWatchCallBack mCallBack;

    public XunBleTool(Context c) {
        mContext = c;
        mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on a device without Bluetooth; supportBlueTooth and isEnable
        // check for that null.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }

    public static XunBleTool getInstance(Context c) {
        // Later calls return the existing instance and ignore their Context argument.
        if (mXunBleTool == null) {
            mXunBleTool = new XunBleTool(c);
        }
        return mXunBleTool;
    }

    public void startRecover(AlraRenWatchCallBack callBack,String phone) {
        // The callback must be stored before the service runs, because randomRecv reports through
        // mCallBack.
        this.mCallBack = callBack;
        serviceStaring = true;
        intentService = new Intent(mContext, XunBleService.class);
        // BLE_TYPE tells XunBleService which flow to run; the recovery flow also passes the phone
        // number under BLE_PHONE.
        intentService.putExtra(XunBleService.BLE_TYPE, XunBleService.BLE_TYPE_RECOVER);
        intentService.putExtra(XunBleService.BLE_PHONE,phone);
        mContext.startService(intentService);
    }

    public void startActivateDevice(AlraRenWatchCallBack callback) {
        this.mCallBack = callback;
        serviceStaring = true;
        intentService = new Intent(mContext, XunBleService.class);
        intentService.putExtra(XunBleService.BLE_TYPE, XunBleService.BLE_TYPE_ACTIVATE_WATCH);
        mContext.startService(intentService);
    }

    public void stopBlueService() {
        // Only the most recently started intent is stopped, and only when a start has been
        // recorded.
        if (serviceStaring)
            mContext.stopService(intentService);
        serviceStaring = false;

        // The GATT link is closed even when no service was running.
        disConn();
    }

    public void disConn() {
        if (mGatt != null) {
            // Marks this disconnect as requested by this side before the link is torn down.
            disConnectMyself = true;
            mGatt.disconnect();
            // close releases the client; clearing the field afterwards means later calls see no
            // connection and skip this block.
            mGatt.close();
            mGatt = null;
            L.e("主动断开" + System.currentTimeMillis());
        }
    }

    /**
     * 判断手机是否支持低功耗蓝牙
     *
     * @return true表示支持低功耗蓝牙，否则不支持
     */
    public boolean supportBLe() {

        // Checks the platform feature flag, regardless of whether the adapter is switched on.
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

    }

    /**
     * 判断手机是否支持蓝牙
     */
    public boolean supportBlueTooth() {
        if (mBluetoothAdapter == null)
            return false;
        else
            return true;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    /**
     * 判断蓝牙是否打开
     */
    public boolean isEnable() {
        if (supportBlueTooth()) {
            return mBluetoothAdapter.isEnabled();
        } else {
            return false;
        }
    }


    /**
     * 启动蓝牙
     *
     * @param reqeustCode 请求启动蓝牙识别码
     */
    public void enableBluetooth(Activity activity, int reqeustCode) {
        Intent enableIntent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Shows the system prompt; the user's answer arrives in that activity's onActivityResult
        // with this request code.
        activity.startActivityForResult(enableIntent, reqeustCode);
    }

    public void enableBluetooth() {
        // Switches the adapter on directly, without asking the user.
        mBluetoothAdapter.enable();
    }

    public void disableBluetooth() {
        mBluetoothAdapter.disable();
    }


    public void randomRecv(BluetoothGatt gatt, byte[] value) {
        // The frame type comes from the first two bytes; the 0x5e branch reads at least 6 bytes
        // and the 0x3c branch at least 19.
        if (value[0] == 0x5e && value[1] == 0x5e) {
            byte[] resault = {0x4d, 0x3c, 0x2b, 0x1a};
            for (int i = 0; i < resault.length; i++) {
                // Each fixed byte is XOR-ed with the frame byte two places later: value[2] = 0x01
                // turns 0x4d into 0x4c.
                resault[i] = (byte) (resault[i] ^ value[i + 2]);
            }
            // The four-byte result is written to the bb02 characteristic on the same connection.
            characteristicWrite(gatt, getVerifyC(gatt), resault);
        } else if (value[0] == (byte) 0x3c && value[1] == (byte) 0x3c) {
            L.e("3c3c"+HexUtil.byte2hex(value,true));
            // Indications on the bb05 characteristic are switched on before the callback fires;
            // the result is only logged.
            L.e("订阅状态2 " + getInstance(mContext).enableCharacteristicNotificationIndication(gatt, getInstance(mContext).getWatchKeyC(gatt), UUIDCallback.UUID_2902));
            // Characters 2 through 16 (15 in all) of the string that HexUtil builds from the frame
            // are taken as the IMEI.
            String imei = HexUtil.getStringFromByte(value).substring(2, 17);
            // Frame bytes 17 and 18 make up the id, which HexUtil.byte2int2 converts.
            byte[] id = {value[17],value[18]};
            // mCallBack must already have been set by startRecover or startActivateDevice.
            mCallBack.onImei(imei,HexUtil.byte2int2(id));
            L.e("imei:" + imei+" "+HexUtil.byte2int2(id));
        }
    }

    public BluetoothGattService getService(BluetoothGatt gatt, String serviceUUID) {
        // UUID.fromString throws IllegalArgumentException on a malformed string; gatt.getService
        // returns null when the service was not discovered.
        return gatt.getService(UUID.fromString(serviceUUID));
    }

    public BluetoothGattCharacteristic getCharacteristic(BluetoothGattService service, String charactUUID) {
        // A null service gives a null characteristic rather than an exception.
        BluetoothGattCharacteristic characteristic = null;
        if (service != null) {
            characteristic = service.getCharacteristic(UUID.fromString(charactUUID));
        }
        return characteristic;
    }

    public BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, String serviceUUID, String charactUUID) {
        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUUID));
        BluetoothGattCharacteristic characteristic = null;
        if (service != null) {
            characteristic = service.getCharacteristic(UUID.fromString(charactUUID));
        }
        return characteristic;
    }

    public boolean characteristicWrite(BluetoothGatt gatt, String serviceUUID, String charactUUID, String hex, final TimeoutCallback callback) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(gatt, serviceUUID, charactUUID);
        // Passes through to the byte-array overload, which returns false for a missing
        // characteristic and otherwise writeCharacteristic's result.
        return characteristicWrite(gatt, characteristic, hex, callback);
    }

    public boolean characteristicWrite(BluetoothGatt gatt, String serviceUUID, String charactUUID, byte[] data, final TimeoutCallback callback) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(gatt, serviceUUID, charactUUID);
        return characteristicWrite(gatt, characteristic, data, callback);
    }

    public boolean characteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic charact, String hex, final TimeoutCallback callback) {
        if (hex == null)
            return false;
        // The hex text is decoded to bytes first; null text returns false without any write.
        return characteristicWrite(gatt, charact, HexUtil.decodeHex(hex.toCharArray()), callback);
    }

    public boolean characteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic charact, byte[] data, final TimeoutCallback callback) {
        boolean success = false;
        if (charact != null) {
            charact.setValue(data);
            // writeCharacteristic only starts the write; true means it was started, not that the
            // watch received it.
            success = gatt.writeCharacteristic(charact);
        }
        return success;
    }

    /**
     * 触发Service的Notifaction回调
     *
     * @param cha2App   导致产生通知的Characteristic
     */
    public boolean enableCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic cha2App, String descriptorUUID) {
        L.i("enableCharacteristicNotification");
        if (cha2App != null) {
            // Bitwise test for the NOTIFY property; a characteristic without it is skipped and
            // false is returned.
            if ((cha2App.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                L.i("支持通知 readCharacteristic ");
                // This enables delivery on the phone only; the descriptor write below is what asks
                // the watch to send notifications.
                gatt.setCharacteristicNotification(cha2App, true);
                BluetoothGattDescriptor descriptor = cha2App.getDescriptor(
                        UUID.fromString(descriptorUUID));
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // Returns whether the descriptor write started; a missing descriptor falls
                    // through to false.
                    return gatt.writeDescriptor(descriptor);
                }
            } else {
                L.i("该通道无内容读取！");
            }
        }
        return false;
    }

    public boolean enableCharacteristicNotificationIndication(BluetoothGatt gatt, BluetoothGattCharacteristic cha2App, String descriptorUUID) {
        L.i("enableCharacteristicNotificationIndication");
        if (cha2App != null) {
            // Same flow as enableCharacteristicNotification but for indications, which the peer
            // has to have acknowledged; it tests PROPERTY_INDICATE and writes
            // ENABLE_INDICATION_VALUE.
            if ((cha2App.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                L.i("支持通知 readCharacteristic " + cha2App.getProperties());
                gatt.setCharacteristicNotification(cha2App, true);
                BluetoothGattDescriptor descriptor = cha2App.getDescriptor(
                        UUID.fromString(descriptorUUID));
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    return gatt.writeDescriptor(descriptor);
                }
            } else {
                L.i("该通道无内容读取！");
            }
        }
        return false;
    }

    public BluetoothGattCharacteristic getRandomC(BluetoothGatt mGatt) {
        BluetoothGattCharacteristic characteristic;
        // The service is looked up twice, once to test for it and once to use it; the
        // characteristic returned can itself be null.
        if (mGatt == null || (mGatt.getService(UUID.fromString("93b8aa01-679c-fba6-5c47-06a20000075c")) == null)) {
            L.i("getRandomC_null");
            characteristic = null;
        } else {
            characteristic = mGatt.getService(UUID.fromString("93b8aa01-679c-fba6-5c47-06a20000075c"))
                    .getCharacteristic(UUID.fromString("0000bb01-0000-1000-8000-00805f9b34fb"));
        }
        return characteristic;
    }

    /**
     * Same lookup pattern for bb10, the characteristic sendSuccessMsgToWatch writes to.
     */
    public BluetoothGattCharacteristic getConC(BluetoothGatt mGatt) {
        if (mGatt == null || (mGatt.getService(UUID.fromString("93b8aa01-679c-fba6-5c47-06a20000075c")) == null)) {
            return null;
        } else {
            return mGatt.getService(UUID.fromString("93b8aa01-679c-fba6-5c47-06a20000075c"))
                    .getCharacteristic(UUID.fromString("0000bb10-0000-1000-8000-00805f9b34fb"));
        }
    }

    public BluetoothGattCharacteristic getVerifyC(BluetoothGatt mGatt) {
        if (mGatt == null || (mGatt.getService(UUID.fromString("93b8aa01-679c-fba6-5c47-06a20000075c")) == null)) {
            return null;
        } else {
            return mGatt.getService(UUID.fromString("93b8aa01-679c-fba6-5c47-06a20000075c"))
                    .getCharacteristic(UUID.fromString("0000bb02-0000-1000-8000-00805f9b34fb"));
        }
    }

    public BluetoothGattCharacteristic getAnitlostC(BluetoothGatt mGatt) {
        if (mGatt == null || (mGatt.getService(UUID.fromString("93b8aa01-679c-fba6-5c47-06a20000075c")) == null)) {
            return null;
        } else {
            return mGatt.getService(UUID.fromString("93b8aa01-679c-fba6-5c47-06a20000075c"))
                    .getCharacteristic(UUID.fromString("0000bb03-0000-1000-8000-00805f9b34fb"));
        }
    }

    public BluetoothGattCharacteristic getServerKeyC(BluetoothGatt mGatt) {
        // The key characteristics are in a second service; UUID.fromString ignores case, so the
        // upper-case spelling parses like the lower-case UUIDs.
        if (mGatt == null || (mGatt.getService(UUID.fromString("93B8AA02-679C-FBA6-5C47-06A20000075C")) == null)) {
            return null;
        } else {
            return mGatt.getService(UUID.fromString("93B8AA02-679C-FBA6-5C47-06A20000075C"))
                    .getCharacteristic(UUID.fromString("0000bb04-0000-1000-8000-00805f9b34fb"));
        }
    }

    /**
     * bb05 is the characteristic that randomRecv enables indications on.
     */
    public BluetoothGattCharacteristic getWatchKeyC(BluetoothGatt mGatt) {
        if (mGatt == null || (mGatt.getService(UUID.fromString("93B8AA02-679C-FBA6-5C47-06A20000075C")) == null)) {
            return null;
        } else {
            return mGatt.getService(UUID.fromString("93B8AA02-679C-FBA6-5C47-06A20000075C"))
                    .getCharacteristic(UUID.fromString("0000bb05-0000-1000-8000-00805f9b34fb"));
        }
    }

    public boolean characteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic charact, String hex) {
        if (hex == null)
            return false;
        return characteristicWrite(gatt, charact, HexUtil.decodeHex(hex.toCharArray()));
    }

    public boolean characteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic charact, byte[] data) {
        // Starts true, but every failing path below sets it to false before returning.
        boolean success = true;
        if (charact != null) {
            L.e("发送" + HexUtil.bytesToHexString(data, true, true));
            charact.setValue(data);
            L.e("发送22" + HexUtil.bytesToHexString(charact.getValue(), true, true));
            // If the write on the given gatt does not start, it is tried once more on the stored
            // mGatt, which can be a different connection object.
            if (gatt.writeCharacteristic(charact)) {
                L.e("发送成功");
            } else {
                success = false;
                if (mGatt != null) {
                    success = mGatt.writeCharacteristic(charact);
                    L.e("发送结果：" + success);
                }
            }
        } else {
            L.e("Characteristic 为空");
            success = false;
        }
        return success;
    }

    public void sendSuccessMsgToWatch() {

        // Does nothing when no connection is stored; otherwise it writes two 0xFA bytes to bb10
        // and ignores the result.
        if (mGatt != null) {
            L.e("send FAFA");
            characteristicWrite(mGatt, getConC(mGatt), new byte[]{(byte) 0xFA, (byte) 0xFA});
        }


    }


}
