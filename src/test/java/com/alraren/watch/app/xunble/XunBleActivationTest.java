/*
 * Runs XunBleTool's activation and recovery flows against a watch simulated with Robolectric's
 * Bluetooth shadows. Each test asks the tool to start, runs the XunBleService it started, and
 * feeds a scan result to the registered scan callbacks. It then answers through the shadow GATT by
 * adding services, firing connection changes and pushing characteristic changes. Results are
 * checked through the AlraRenWatchCallBack fields and event log and through the bytes the app
 * writes back. The tool is a singleton, so it is reset before each test.
 */
package com.alraren.watch.app.xunble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;

import com.alraren.watch.app.xunble.callback.AlraRenWatchCallBack;
import com.alraren.watch.app.xunble.callback.UUIDCallback;
import com.alraren.watch.app.xunble.service.XunBleService;
import com.ld.xgdjfir.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Activation and recovery against a watch played by Robolectric's Bluetooth shadows, from the scan to the IMEI. */
@RunWith(RobolectricTestRunner.class)
public class XunBleActivationTest {
    /**
     * The Bluetooth address the scan result and GATT connection use, distinct from the MAC the
     * tool reports.
     */
    private static final String WATCH_ADDRESS = "00:11:22:33:44:55";
    /**
     * Raw advertisement bytes parsed into a ScanRecord for the scan result.
     */
    private static final byte[] ADVERTISEMENT = {
            0x02, 0x01, 0x06,
            0x0B, 0x09, 'A', 'l', 'r', 'a', 'R', 'e', 'n', '-', 'W', '1',
            0x09, (byte) 0xFF, 0x4C, 0x00, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6};

    /**
     * Search and failure callbacks are appended in order, so the tests can compare the whole
     * sequence as one string.
     */
    private final StringBuilder events = new StringBuilder();
    private String mac;
    private String imei;
    private int id;
    /**
     * Records what the tool reports: the MAC, the IMEI and watch id, and a failure message.
     */
    private final AlraRenWatchCallBack callBack = new AlraRenWatchCallBack() {
        @Override
        public void onStartSearch() { events.append("search "); }
        @Override
        public void onConnectDeviceMac(String deviceMac) { mac = deviceMac; }
        @Override
        public void onImei(String watchImei, int watchId) { imei = watchImei; id = watchId; }
        @Override
        public void onFailed(String msg) { events.append("failed:").append(msg); }
    };
    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void bluetoothOn() {
        app = RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth must be on for the tool to scan.
        shadowOf(adapter).setEnabled(true);
        // Clears the tool's singleton so each test starts with a new tool, not one holding the
        // previous test's GATT and callback.
        XunBleTool.mXunBleTool = null;
    }

    /** Held as Android holds a started service: the scanner keeps its callback only weakly. */
    private ServiceController<XunBleService> running;

    /** Runs the service the tool started, as Android would. */
    private ServiceController<XunBleService> runStartedService() {
        // The tool starts the service and does not run it, so it is taken from the application's
        // started-service queue and must be XunBleService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(XunBleService.class.getName(), started.getComponent().getClassName());
        running = Robolectric.buildService(XunBleService.class, started).create().startCommand(0, 1);
        return running;
    }

    /** The watch advertises; returns the watch side of the connection the app opens to it. */
    private ShadowBluetoothGatt watchFound() {
        // Each registered scan callback gets one result for the watch with RSSI -50. ScanRecord's
        // byte parser is called through reflection.
        BluetoothDevice device = adapter.getRemoteDevice(WATCH_ADDRESS);
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, ADVERTISEMENT));
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(1, new ScanResult(device, record, -50, 0));
        }
        // Connecting after a match is posted to the main looper, so it is idled before the tool's
        // mGatt is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(XunBleTool.getInstance(app).mGatt);
    }

    @Test
    public void answersChallengeAndReportsImei() {
        XunBleTool.getInstance(app).startActivateDevice(callBack);
        runStartedService();
        ShadowBluetoothGatt watch = watchFound();
        // Exactly one search event and no failure.
        assertEquals("search ", events.toString());
        // The reported MAC differs from WATCH_ADDRESS; the test expects this value to come from
        // the scan data.
        assertEquals("A1:B2:C3:D4:E5:F6", mac);

        BluetoothGatt gatt = XunBleTool.getInstance(app).mGatt;
        // A notify characteristic that carries the challenge and later the IMEI frame, a write
        // characteristic for the answer, and an indicate characteristic in the second service.
        BluetoothGattCharacteristic random = characteristic("0000bb01-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattCharacteristic verify = characteristic("0000bb02-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
        BluetoothGattCharacteristic watchKey = characteristic("0000bb05-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_INDICATE);
        watch.addDiscoverableService(service("93b8aa01-679c-fba6-5c47-06a20000075c", random, verify));
        watch.addDiscoverableService(service("93b8aa02-679c-fba6-5c47-06a20000075c", watchKey));
        // Connecting makes the app discover services and enable notifications, which shows up as
        // the notification value written to a descriptor.
        watch.notifyConnection(WATCH_ADDRESS);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, watch.getLatestWrittenBytes());

        // After the two 0x5E header bytes, each of the four challenge bytes is XORed with 0x4D,
        // 0x3C, 0x2B, 0x1A in turn. For 0x11, 0x22, 0x33, 0x44 the answer is 0x5C, 0x1E, 0x18,
        // 0x5E, and it must also be the last bytes written.
        random.setValue(new byte[]{0x5E, 0x5E, 0x11, 0x22, 0x33, 0x44});
        watch.getGattCallback().onCharacteristicChanged(gatt, random);
        assertArrayEquals(new byte[]{0x4D ^ 0x11, 0x3C ^ 0x22, 0x2B ^ 0x33, 0x1A ^ 0x44}, verify.getValue());
        assertArrayEquals(verify.getValue(), watch.getLatestWrittenBytes());

        // A 19-byte frame with two 0x3C header bytes, 15 ASCII IMEI digits at offset 2, and the id
        // in the last two bytes read big-endian: 0x01 * 256 + 0x2C = 300.
        byte[] frame = new byte[19];
        frame[0] = 0x3C;
        frame[1] = 0x3C;
        System.arraycopy("867530912345678".getBytes(StandardCharsets.US_ASCII), 0, frame, 2, 15);
        frame[17] = 0x01;
        frame[18] = 0x2C;
        random.setValue(frame);
        watch.getGattCallback().onCharacteristicChanged(gatt, random);
        assertEquals("867530912345678", imei);
        assertEquals(300, id);
        // After the IMEI the app enables indications and keeps the connection open.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, watch.getLatestWrittenBytes());
        assertTrue(watch.isConnected());
    }

    @Test
    public void aRecoveryWhoseWatchDropsBeforeSuccessReportsTheFailure() {
        // an earlier activation that the user left: AddWatchActivity stops the service when it closes
        XunBleTool.getInstance(app).startActivateDevice(callBack);
        runStartedService();
        watchFound().notifyConnection(WATCH_ADDRESS);
        XunBleTool.getInstance(app).stopBlueService();
        // Takes the stop out of the queue so only the recovery's service start is left to run.
        shadowOf(app).getNextStoppedService();
        // Resets what the first flow recorded, so the checks below see only the recovery.
        mac = null;
        events.setLength(0);

        XunBleTool.getInstance(app).startRecover(callBack, "13800000000");
        ServiceController<XunBleService> recovery = runStartedService();
        ShadowBluetoothGatt watch = watchFound();
        // Recovery does not report the scanned MAC.
        assertNull(mac);
        // Only the notify characteristic is offered. The watch then drops the link before any
        // challenge.
        watch.addDiscoverableService(service("93b8aa01-679c-fba6-5c47-06a20000075c",
                characteristic("0000bb01-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY)));
        watch.notifyConnection(WATCH_ADDRESS);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, watch.getLatestWrittenBytes());

        watch.notifyDisconnection(WATCH_ADDRESS);
        // A drop before success reports the activation-failed string once, right after the search
        // event, and the service stops itself.
        assertEquals("search failed:" + app.getString(R.string.watch_activite_failed), events.toString());
        assertTrue(shadowOf(recovery.get()).isStoppedBySelf());
    }

    /**
     * Every characteristic gets the UUIDCallback.UUID_2902 descriptor, where the app writes its
     * enable-notification or enable-indication value.
     */
    private static BluetoothGattCharacteristic characteristic(String uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(UUIDCallback.UUID_2902), BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    /**
     * Groups the given characteristics under one primary service for the shadow GATT to offer on
     * discovery.
     */
    private static BluetoothGattService service(String uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService s = new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic c : characteristics) {
            s.addCharacteristic(c);
        }
        return s;
    }
}
