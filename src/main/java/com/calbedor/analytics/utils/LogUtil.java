package com.calbedor.analytics.utils;

/** Debug logging of the collector; DEBUG also turns on the debug copy of each event. */
public class LogUtil {
    private static final String TAG = "MobileAgent";
    public static boolean DEBUG = false;

    public static void d(String msg) {
        if (DEBUG) {
            android.util.Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            android.util.Log.e(TAG, String.valueOf(msg));
        }
    }
}
