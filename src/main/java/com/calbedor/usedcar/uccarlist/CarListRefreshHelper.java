package com.calbedor.usedcar.uccarlist;

import android.os.SystemClock;

/**
 * Notes each pull-to-refresh of a car list: when the last one happened and how many ran in this
 * process.
 */
public final class CarListRefreshHelper {

    private static long lastRefreshTime;
    private static int refreshCount;

    private CarListRefreshHelper() {
    }

    public static synchronized void onRefresh() {
        lastRefreshTime = SystemClock.elapsedRealtime();
        refreshCount++;
    }

    /** Elapsed-realtime of the last refresh, 0 before the first. */
    public static synchronized long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public static synchronized int getRefreshCount() {
        return refreshCount;
    }
}
