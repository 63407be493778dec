package com.calbedor.ahblockmonitor.util;

import android.util.Log;

/**
 * The block monitor's debug log.
 */
public final class BlockLogger {

    public static boolean enabled = true;
    private static final String TAG = "AHBlockMonitor";

    private BlockLogger() {
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag == null || tag.length() == 0 ? TAG : tag, String.valueOf(msg));
        }
    }
}
