package com.alraren.watch.app.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time conversions. The server and the MQTT pushes give times as seconds since the epoch.
 */
public class DateUtil {

    public static String date2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static double getCurrentSeconds() {
        return System.currentTimeMillis() / 1000d;
    }

    /** Seconds to milliseconds. */
    public static long getFloatToLong(double seconds) {
        return (long) (seconds * 1000d);
    }

    /** A seconds value in text form ("1470000000.5", "1.47E9") to milliseconds. */
    public static long getLongFromString(String seconds) {
        return (long) (Double.parseDouble(seconds.trim()) * 1000d);
    }

    /** Chat time label: the time alone for today, "昨天" before it for yesterday, else the date as well. */
    public static String getTimestampString(Date date) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return date2String(date.getTime(), "yyyy年M月d日 HH:mm");
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return date2String(date.getTime(), "HH:mm");
        }
        if (days == 1) {
            return "昨天 " + date2String(date.getTime(), "HH:mm");
        }
        return date2String(date.getTime(), "M月d日 HH:mm");
    }
}
