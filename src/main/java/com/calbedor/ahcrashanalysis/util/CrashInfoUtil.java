package com.calbedor.ahcrashanalysis.util;

import android.content.Context;

import java.util.Map;

/** The stack of the crashed thread, found by its id (or name) among the live threads; "" when it is gone. */
public class CrashInfoUtil {
    public static String getThreadInfo(Context context, String threadId) {
        if (threadId == null || threadId.isEmpty()) {
            return "";
        }
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            if (threadId.equals(String.valueOf(t.getId())) || threadId.equals(t.getName())) {
                StringBuilder sb = new StringBuilder(t.getName()).append(" (").append(t.getState()).append(")\n");
                for (StackTraceElement el : e.getValue()) {
                    sb.append("    at ").append(el).append('\n');
                }
                return sb.toString();
            }
        }
        return "";
    }
}
