/*
 * Writes debug and error lines to the Android log under one tag, but only while the enabled switch
 * is on. Each line is built from the caller's simple class name, the method name and the message,
 * each wrapped in its own markers and left out when null or empty.
 */
package com.calbedor.ahnetwork.httpdns.util;

import android.text.TextUtils;
import android.util.Log;

import com.calbedor.ahnetwork.httpdns.HttpDnsConfig2;

public final class HttpDnsLog {


    private static final String TAG = "HttpDNS";

    /**
     * This value is read from the config once, when the class initializes. Because the field is
     * public, callers can also set it directly at run time.
     */
    public static boolean enabled = HttpDnsConfig2.debug;

    public static void logDebug(Class clazz, String method, String message) {
        if (!enabled) {
            return;
        }
        Log.d(TAG, buildMessage(clazz, method, message));
    }

    public static void logError(Class clazz, String method, String message) {
        if (!enabled) {
            return;
        }
        Log.e(TAG, buildMessage(clazz, method, message));
    }

    private static String buildMessage(Class clazz, String method, String message) {
        StringBuilder builder = new StringBuilder();
        if (clazz != null) {
            builder.append("[@");
            builder.append(clazz.getSimpleName());
            builder.append("]");
        }

        if (!TextUtils.isEmpty(method)) {
            builder.append("[^");
            builder.append(method);
            builder.append("]");
        }
        if (!TextUtils.isEmpty(message)) {
            builder.append(" { ");
            builder.append(message);
            builder.append(" }");
        }
        return builder.toString();
    }


}
