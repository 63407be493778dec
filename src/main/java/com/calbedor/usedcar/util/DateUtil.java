package com.calbedor.usedcar.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates as the server sends them ("yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss" or a bare day). */
public class DateUtil {
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm",
            "yyyy-MM-dd", "yyyy/MM/dd"};

    /** The date in the first pattern that reads it, or null. */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(text.trim());
            } catch (ParseException ignored) {
                // the next pattern may read it
            }
        }
        return null;
    }

    /** Now, written in the given pattern. */
    public static String getTimeByFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** The day of a date and time ("yyyy-MM-dd"); the text itself when it is no date. */
    public static String getTimeFormat(String text) {
        Date date = parse(text);
        return date == null ? text : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** Month and day of a date ("MM-dd"); the text itself when it is no date. */
    public static String getTimeDay(String text) {
        Date date = parse(text);
        return date == null ? text : new SimpleDateFormat("MM-dd", Locale.US).format(date);
    }

    /**
     * Calendar days from today to the date: 0 today, -1 yesterday, -2 the day before and so on
     * (positive for later days); Integer.MIN_VALUE when the text is no date.
     */
    public static int getYTT(String text) {
        Date date = parse(text);
        if (date == null) {
            return Integer.MIN_VALUE;
        }
        long day = startOfDay(date).getTime();
        long today = startOfDay(new Date()).getTime();
        return (int) Math.round((day - today) / 86400000.0);
    }

    private static Date startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * 1 when the second date is later than the first (or the first is missing and the second is a
     * date), -1 when earlier, 0 when equal or the second is no date.
     */
    public static int compareDate(String first, String second) {
        Date a = parse(first);
        Date b = parse(second);
        if (b == null) {
            return 0;
        }
        if (a == null) {
            return 1;
        }
        return Integer.signum(b.compareTo(a));
    }

    /** The date the given number of days before. */
    public static Date daysBefore(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }
}
