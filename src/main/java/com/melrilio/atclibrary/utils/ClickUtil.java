package com.melrilio.atclibrary.utils;

import android.os.SystemClock;

/** Tells a repeated click within a short time from a new one. */
public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /** True when this click follows the last one within 500 ms. */
    public static synchronized boolean isMultiClick() {
        long now = SystemClock.elapsedRealtime();
        boolean multi = lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return multi;
    }
}
