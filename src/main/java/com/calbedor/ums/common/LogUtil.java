/*
 * Wraps android.util.Log so that every message, at any level and through any alias, is written
 * only while UmsConstants.debugMode is set and is dropped otherwise. Several methods are plain
 * aliases that forward to debug or error, and the Throwable variants hand the exception to Log so
 * its stack trace is printed.
 */
package com.calbedor.ums.common;

import android.util.Log;

/**
 * 日志工具类
 */

public class LogUtil {

    /**
     * debug级别日志
     *
     * @param tag tag
     * @param msg 日志内容
     */
    public static void debug(String tag, String msg) {
        // The flag is read on each call, so changing debugMode at runtime takes effect from the
        // next message.
        if (UmsConstants.debugMode) {
            Log.d(tag, msg);
        }
    }


    /**
     * error级别日志
     *
     * @param tag tag
     * @param msg 日志内容
     */
    public static void error(String tag, String msg) {
        if (UmsConstants.debugMode) {
            Log.e(tag, msg);
        }
    }


    /**
     * error级别日志
     *
     * @param tag tag
     * @param msg 日志内容
     * @param e 异常
     */
    public static void error(String tag, String msg, Exception e) {
        if (UmsConstants.debugMode) {
            Log.e(tag, msg, e);
        }
    }

    /** debug级别日志, the name most callers use. */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable e) {
        if (UmsConstants.debugMode) {
            // Logs at debug level even though it carries a Throwable, unlike error and e, which
            // log at error level.
            Log.d(tag, msg, e);
        }
    }

    public static void info(String tag, String msg) {
        if (UmsConstants.debugMode) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (UmsConstants.debugMode) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (UmsConstants.debugMode) {
            Log.e(tag, msg, e);
        }
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable e) {
        if (UmsConstants.debugMode) {
            Log.e(tag, msg, e);
        }
    }
}
