package com.melrilio.atclibrary.utils;

/**
 * Counts the app's started activities to tell whether it is in the foreground; reset when the
 * app exits.
 */
public class ToggleForegroundUtil {
    private static int startedCount;

    public static synchronized void onActivityStarted() {
        startedCount++;
    }

    public static synchronized void onActivityStopped() {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    public static synchronized boolean isForeground() {
        return startedCount > 0;
    }

    public static synchronized void reset() {
        startedCount = 0;
    }
}
