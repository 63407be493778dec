package com.calbedor.analytics.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times written into log records. */
public class DateUtil {
    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
    }
}
