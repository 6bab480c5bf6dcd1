package com.qiakr.lib.manager.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times as the lists show them.
 */
public class DateUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * A short time for a list: the hour on the same day, the date within the year, else the full
     * date.
     */
    public static String formatTime(long time, String mode, int style) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd", time);
        }
        if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            return format("MM-dd", time);
        }
        return format("HH:mm", time);
    }

    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /**
     * A duration as HH:mm:ss.
     */
    public static String formatDuration(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    /**
     * Whole days passed since the time.
     */
    public static long getDaysSince(long time) {
        return (System.currentTimeMillis() - time) / DAY_MILLIS;
    }
}
