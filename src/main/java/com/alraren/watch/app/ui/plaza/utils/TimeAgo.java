/*
 * Turns a past time in milliseconds into a short relative label taken from string resources: just
 * now, minutes, hours or days ago. From 30 days on it gives the plain date.
 */
package com.alraren.watch.app.ui.plaza.utils;

import android.content.Context;

import com.ld.xgdjfir.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a past moment relative to now: 刚刚, n分钟前, n小时前, n天前, then the date.
 */
public class TimeAgo {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private final Context mContext;

    public TimeAgo(Context context) {
        mContext = context;
    }

    public String timeAgo(long millis) {
        // A time in the future gives a negative difference and falls into the just-now case.
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return mContext.getString(R.string.time_ago_just_now);
        }
        if (diff < HOUR) {
            // Integer division rounds down: 150000 ms gives 2 minutes.
            return mContext.getString(R.string.time_ago_minutes, diff / MINUTE);
        }
        if (diff < DAY) {
            // 5,400,000 ms (90 minutes) gives 1 hour.
            return mContext.getString(R.string.time_ago_hours, diff / HOUR);
        }
        if (diff < 30 * DAY) {
            return mContext.getString(R.string.time_ago_days, diff / DAY);
        }
        // Dates use the device's default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }
}
