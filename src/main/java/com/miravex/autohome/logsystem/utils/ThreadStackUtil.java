package com.miravex.autohome.logsystem.utils;

import android.content.Context;
import android.os.Looper;

import java.util.Map;

/** Stacks of the app's threads, as text, for crash reports. */
public class ThreadStackUtil {

    public static String dumpStack(Thread thread) {
        if (thread == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(thread.getName()).append(" (").append(thread.getState()).append(")\n");
        for (StackTraceElement e : thread.getStackTrace()) {
            sb.append("    at ").append(e).append('\n');
        }
        return sb.toString();
    }

    public static String getMainThreadStack() {
        return dumpStack(Looper.getMainLooper().getThread());
    }

    /** Whether the id (thread id or name) is the main thread's; the main thread's id is also the process id. */
    public static boolean isMainThread(Context context, String threadId) {
        Thread main = Looper.getMainLooper().getThread();
        return threadId.equals(String.valueOf(android.os.Process.myPid()))
                || threadId.equals(String.valueOf(main.getId())) || threadId.equals(main.getName());
    }

    /** The live thread with that id or name, or null. */
    public static Thread findThread(String threadId) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (threadId.equals(String.valueOf(t.getId())) || threadId.equals(t.getName())) {
                return t;
            }
        }
        return null;
    }

    /** Every thread but the main one, one stack after the other. */
    public static String getOtherThreadStacks() {
        Thread main = Looper.getMainLooper().getThread();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() != main) {
                sb.append(dumpStack(e.getKey()));
            }
        }
        return sb.toString();
    }
}
