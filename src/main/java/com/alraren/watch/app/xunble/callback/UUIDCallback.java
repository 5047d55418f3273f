package com.alraren.watch.app.xunble.callback;

/**
 * GATT descriptor UUIDs used by the watch link.
 */
public class UUIDCallback {
    /** Client Characteristic Configuration descriptor. */
    public static final String UUID_2902 = "00002902-0000-1000-8000-00805f9b34fb";
}
