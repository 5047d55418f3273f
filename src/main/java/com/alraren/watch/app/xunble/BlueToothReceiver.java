/*
 * Logs the name of each Bluetooth device found during discovery; the discovery start and finish
 * broadcasts are received but do nothing.
 */
package com.alraren.watch.app.xunble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BlueToothReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The switch compares action strings, so a null action would throw NullPointerException.
        switch (action) {
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                break;
            case BluetoothDevice.ACTION_FOUND:
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // getName can be null for an unnamed device, and the log then shows "null".
                Log.i("blue", "device name: " + device.getName());
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                break;
        }
    }
}
