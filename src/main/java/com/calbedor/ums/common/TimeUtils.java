/*
 * Static helpers that format the current time, compare two millisecond timestamps by calendar day
 * in the default time zone, and convert between millisecond strings and formatted dates.
 */
package com.calbedor.ums.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间处理工具类
 */
public class TimeUtils {
    /**
     * 86,400 seconds; MILLIS_PER_DAY multiplies by 1000L so the product is computed as a long.
     */
    public static final int SECONDS_PER_DAY = 24 * 60 * 60;
    public static final long MILLIS_PER_DAY = SECONDS_PER_DAY * 1000L;

    public static String getFormattedTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date date = new Date();
        return df.format(date);
    }


    public static String getTimeString() {
        return getMillisString();
    }

    public static String getMillisString() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean isSameDay(long time1, long time2) {
        long delta = time1 - time2;
        // The delta check rules out pairs a full day or more apart; after that, both must fall on
        // the same local day.
        return (delta < MILLIS_PER_DAY && delta > -MILLIS_PER_DAY
                && (getEpochDay(time1) == getEpochDay(time2)));
    }

    /**
     * Get the epoch day of a time in the default time zone
     *
     * @param time Time in milliseconds
     */
    private static long getEpochDay(long time) {
        // Shifts UTC millis by the zone offset at that instant, then divides by a day: an offset
        // of 28,800,000 ms and a time of 57,600,000 give 86,400,000 / 86,400,000 = day 1.
        return (time + TimeZone.getDefault()
                .getOffset(time)) / MILLIS_PER_DAY;
    }

    /**
     * Format a timestamp with given format
     *
     * @param time   The timestamp
     * @param format Time format
     */
    public static String formatTimestamp(String time, String format) {
        // The literal string "null" is treated as a missing value.
        if (time == null || time.isEmpty() || time.equals("null")) {
            return "";
        }
        String timeFormat;
        if (format == null || format.isEmpty()) {
            timeFormat = "yyyy-MM-dd HH:mm:ss";
        } else {
            timeFormat = format;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormat);
        // time must be decimal millis; otherwise Long.valueOf throws NumberFormatException, which
        // is not caught here.
        return simpleDateFormat.format(new Date(Long.valueOf(time)));
    }


    public static String parseToMillis(String time, String format) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            // Any failure here, including a null time or format, is caught and returned as an
            // empty string.
            return String.valueOf(simpleDateFormat.parse(time).getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
