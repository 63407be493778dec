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
        // Every level is gated on UmsConstants.debugMode, so when it is off nothing reaches
        // logcat, errors included. Callers still build the message strings.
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
}
