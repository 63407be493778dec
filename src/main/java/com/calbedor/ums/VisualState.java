package com.calbedor.ums;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The visual-tracking switch of this device: whether the collector may see this app's pages
 * (canSee) and the pairing sign shown to the user. save() keeps both in the SDK's preferences
 * (through UmsAgent's context); they are read back on first use.
 */
public final class VisualState {
    private static final String PREFS = "ums_visual";
    private static final String KEY_CAN_SEE = "can_see";
    private static final String KEY_SIGN = "sign";

    public static boolean canSee;
    public static String sign;
    private static boolean sLoaded;

    private VisualState() {
    }

    static {
        load();
    }

    private static SharedPreferences prefs() {
        Context context = UmsAgent.appContext;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads the saved state once UmsAgent has its context. */
    public static synchronized void load() {
        SharedPreferences prefs = prefs();
        if (prefs == null || sLoaded) {
            return;
        }
        sLoaded = true;
        canSee = prefs.getBoolean(KEY_CAN_SEE, false);
        sign = prefs.getString(KEY_SIGN, sign);
    }

    public static void setCanSee(boolean value) {
        canSee = value;
    }

    public static synchronized void save() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_CAN_SEE, canSee).putString(KEY_SIGN, sign).apply();
        }
    }
}
