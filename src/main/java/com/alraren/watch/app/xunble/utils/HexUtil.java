package com.alraren.watch.app.xunble.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Byte and hex conversions for the watch's BLE frames.
 */
public class HexUtil {
    private static final char[] DIGITS_UPPER = "0123456789ABCDEF".toCharArray();
    private static final char[] DIGITS_LOWER = "0123456789abcdef".toCharArray();

    /** Upper-case hex, bytes separated by a space when withSpace is set. */
    public static String byte2hex(byte[] bytes, boolean withSpace) {
        return bytesToHexString(bytes, true, withSpace);
    }

    public static String bytesToHexString(byte[] bytes, boolean upperCase, boolean withSpace) {
        if (bytes == null) {
            return "";
        }
        char[] digits = upperCase ? DIGITS_UPPER : DIGITS_LOWER;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (withSpace && i > 0) {
                sb.append(' ');
            }
            sb.append(digits[(bytes[i] >> 4) & 0x0F]).append(digits[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    /** One character per byte, so string indexes match byte indexes. */
    public static String getStringFromByte(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /** Two bytes, big-endian, unsigned. */
    public static int byte2int2(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    public static byte[] decodeHex(char[] data) {
        if ((data.length & 1) != 0) {
            throw new IllegalArgumentException("odd number of hex digits");
        }
        byte[] out = new byte[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(data[2 * i], 16);
            int lo = Character.digit(data[2 * i + 1], 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("illegal hex digit at " + 2 * i);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /**
     * The watch's MAC from its advertisement: the last six bytes of the manufacturer specific data (AD type 0xFF),
     * as "AA:BB:CC:DD:EE:FF"; null when the record has none.
     */
    public static String getBleMacAddress(byte[] scanRecord) {
        int pos = 0;
        while (scanRecord != null && pos < scanRecord.length) {
            int len = scanRecord[pos] & 0xFF;
            if (len == 0 || pos + len >= scanRecord.length) {
                break;
            }
            if ((scanRecord[pos + 1] & 0xFF) == 0xFF && len - 1 >= 6) {
                int end = pos + 1 + len;
                return bytesToHexString(Arrays.copyOfRange(scanRecord, end - 6, end), true, true).replace(' ', ':');
            }
            pos += len + 1;
        }
        return null;
    }
}
