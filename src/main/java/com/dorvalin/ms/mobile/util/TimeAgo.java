/*
 * Formats how long ago a date was by comparing it with the current clock and picking a string
 * resource by the size of the gap.
 */
package com.dorvalin.ms.mobile.util;

import android.content.Context;

import com.dorvalin.ms.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Tells how long ago a date was: 刚刚 under a minute, then minutes, hours and days, and the date
 * itself from 30 days on.
 */
public class TimeAgo {

    /**
     * A minute is 60,000 ms, an hour 3,600,000 and a day 86,400,000; long arithmetic keeps 30 *
     * DAY from overflowing.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private final Date date;
    private final Context context;

    public TimeAgo(Date date, Context context) {
        this.date = date;
        this.context = context;
    }

    public String getTimeAgo() {
        // Counts are rounded down: a gap of 90 minutes is 5,400,000 ms, which gives the hours
        // string with 1. A future date gives a negative gap and reads as just now.
        long ago = System.currentTimeMillis() - date.getTime();
        if (ago < MINUTE) {
            return context.getString(R.string.time_ago_just_now);
        } else if (ago < HOUR) {
            return context.getString(R.string.time_ago_minutes, ago / MINUTE);
        } else if (ago < DAY) {
            return context.getString(R.string.time_ago_hours, ago / HOUR);
        } else if (ago < 30 * DAY) {
            return context.getString(R.string.time_ago_days, ago / DAY);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
