package com.calbedor.ums.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times of the older task generation, over {@link TimeUtils}: readable post times and compact session times. */
public class TimeUtil extends TimeUtils {

    /** The time a record is posted, e.g. "2026-12-17 03:58:00". */
    public static String getPostFormatTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** A compact time that names a session or a record, e.g. "20261217035800". */
    public static String getSessionFormatTime() {
        return getFormattedTime();
    }
}
