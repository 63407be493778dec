package com.calbedor.ahcrashanalysis.util;

import android.util.Log;

/** The crash analysis SDK's debug log. */
public class Logger {
    public static boolean enabled = true;

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
