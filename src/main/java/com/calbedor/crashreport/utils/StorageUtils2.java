package com.calbedor.crashreport.utils;

import android.content.Context;

/** The pages visited before the last crash, kept so the next start can report where it happened. */
public class StorageUtils2 {
    private static final String PREFS = "crashreport";
    private static final String KEY_VISIT_PATH = "visitpath";

    public static void saveVisitPath(Context context, String visitPath) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_VISIT_PATH, visitPath).commit();
    }

    public static String getVisitPath(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_VISIT_PATH, "");
    }
}
