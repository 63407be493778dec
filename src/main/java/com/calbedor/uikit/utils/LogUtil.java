package com.calbedor.uikit.utils;

import android.util.Log;

/** Logging of the UI kit; quiet unless {@link #isDebug} is set. */
public class LogUtil {
    private static final String TAG = "AHUiKit";

    public static boolean isDebug = false;

    public static void v(String msg) { v(TAG, msg); }
    public static void d(String msg) { d(TAG, msg); }
    public static void i(String msg) { i(TAG, msg); }
    public static void w(String msg) { w(TAG, msg); }
    public static void e(String msg) { e(TAG, msg); }

    public static void v(String tag, String msg) { if (isDebug) Log.v(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg) { if (isDebug) Log.d(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { if (isDebug) Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { if (isDebug) Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { if (isDebug) Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable t) { if (isDebug) Log.e(tag, String.valueOf(msg), t); }
}
