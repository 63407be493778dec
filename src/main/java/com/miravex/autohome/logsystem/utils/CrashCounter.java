package com.miravex.autohome.logsystem.utils;

import android.content.Context;

import com.miravex.autohome.logsystem.AHLogSystem;

/** How many crashes (Java, native) this install has saved; counted as LogFileUtil saves them. */
public class CrashCounter {
    private static final String PREFS = "logsystem_crash_count";

    static void increment(Context context, AHLogSystem.LogType type) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(type.name(), prefs.getInt(type.name(), 0) + 1).apply();
    }

    public static String getCrashCount(Context context) {
        return String.valueOf(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(AHLogSystem.LogType.CRASH.name(), 0));
    }

    public static String getNativeCrashCount(Context context) {
        return String.valueOf(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(AHLogSystem.LogType.NATIVECRASH.name(), 0));
    }
}
