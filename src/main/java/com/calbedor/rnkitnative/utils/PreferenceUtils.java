package com.calbedor.rnkitnative.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value storage that RN pages read and write, kept in its own preferences file.
 */
public class PreferenceUtils {
    private static final String PREF_NAME = "rn_preference";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Returns the stored value, or null when the key has none. */
    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void removeValue(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
