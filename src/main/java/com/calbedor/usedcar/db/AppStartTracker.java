package com.calbedor.usedcar.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records when the app was first started and when it was started last (milliseconds since the
 * epoch); 0 means never.
 */
public class AppStartTracker {
    private static final String FILE = "uc_app_start";
    private static final String KEY_FIRST = "app_first_start";
    private static final String KEY_LAST = "app_start_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void recordAppStart(Context context) {
        long now = System.currentTimeMillis();
        SharedPreferences sp = prefs(context);
        SharedPreferences.Editor editor = sp.edit().putLong(KEY_LAST, now);
        if (sp.getLong(KEY_FIRST, 0L) == 0L) {
            editor.putLong(KEY_FIRST, now);
        }
        editor.apply();
    }

    public static long getAppFirstStart(Context context) {
        return prefs(context).getLong(KEY_FIRST, 0L);
    }

    public static long getAppStartTime(Context context) {
        return prefs(context).getLong(KEY_LAST, 0L);
    }
}
