package com.calbedor.usedcar.util;

import android.util.Log;

/**
 * The app's log. Messages go to logcat while DEBUG (also reachable as sLogEnable/isDebug) is on;
 * errors are always written. Tags are either a string or the caller's class.
 */
public class LogUtil {
    public static boolean DEBUG = true;
    public static boolean sLogEnable = true;

    public static boolean isDebug() {
        return DEBUG && sLogEnable;
    }

    private static String tag(Class<?> c) {
        return c == null ? "UsedCar" : c.getSimpleName();
    }

    public static void d(String tag, String msg) {
        if (isDebug()) Log.d(tag, String.valueOf(msg));
    }

    public static void d(Class<?> c, String msg) {
        d(tag(c), msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug()) Log.i(tag, String.valueOf(msg));
    }

    public static void i(Class<?> c, String msg) {
        i(tag(c), msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug()) Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isDebug()) Log.w(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        if (isDebug()) Log.d(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Class<?> c, String msg) {
        e(tag(c), msg);
    }

    public static void e(Class<?> c, String where, String msg) {
        e(tag(c), where + ": " + msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
