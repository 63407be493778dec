package com.calbedor.commontools.android;

import android.util.Log;

/** Logcat under one tag; debug and info lines only while isDebug is on. */
public class LogUtils {
    public static final String TAG = "AHLog";
    public static boolean isDebug = false;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
