package com.miravex.autohome.ahlogreportsystem.utils;

import android.util.Log;

/** The report system's log; enabled also turns on its detailed messages. */
public class Logger {
    private static final String TAG = "AHLogReport";
    public static boolean enabled = false;

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
