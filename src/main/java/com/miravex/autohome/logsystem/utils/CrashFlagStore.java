package com.miravex.autohome.logsystem.utils;

import android.content.Context;

import com.miravex.autohome.logsystem.AHLogSystem;

/** Whether crash files of a type wait in the log folder (set while they are being sent, cleared when none are left). */
public class CrashFlagStore {
    private static final String PREFS = "logsystem_crash_flags";

    public static void setFlag(AHLogSystem.LogType type, boolean pending) {
        Context context = AHLogSystem.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(type.name(), pending).apply();
    }

    public static boolean getFlag(Context context, AHLogSystem.LogType type) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(type.name(), false);
    }
}
