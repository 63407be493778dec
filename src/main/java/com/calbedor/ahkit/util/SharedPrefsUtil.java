/*
 * Reads and writes single values in private SharedPreferences files; in every method, key names
 * the preferences file and k names the entry in it. Each write opens an editor, makes one change
 * and calls commit(), which writes synchronously on the calling thread and whose boolean result is
 * ignored. A null context makes writes do nothing and reads return 0, false or null. The string
 * constants hold a file name and entry keys.
 */
package com.calbedor.ahkit.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *SharedPreferences util
 */

public class SharedPrefsUtil {
    public static final String PREFS_NAME = "usedcar_pre";
    public static final String  KEY_USER_KEY="userkey";
    public static final String KEY_DEVICE_ID ="DEVICEID";
    public static final String KEY_UDID ="udid";
    public static final String KEY_UDID_TMP ="udid_tmp";
    public static final String KEY_USER_ID ="userId";

    public static void putInt(Context ctx, String key, String k, int v) {
        if (ctx == null) {
            return;
        }
        // getSharedPreferences creates the named file on first use, and MODE_PRIVATE limits it to
        // this app.
        SharedPreferences.Editor sp = ctx.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        sp.putInt(k, v);
        sp.commit();
    }

    public static void putLong(Context ctx, String key, String k, long v) {
        if (ctx == null) {
            return;
        }
        SharedPreferences.Editor sp = ctx.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        sp.putLong(k, v);
        sp.commit();
    }

    public static void putBoolean(Context ctx, String key, String k, boolean v) {
        if (ctx == null) {
            return;
        }
        SharedPreferences.Editor sp = ctx.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        sp.putBoolean(k, v);
        sp.commit();
    }

    public static void putString(Context ctx, String key, String k, String v) {
        if (ctx == null) {
            return;
        }
        SharedPreferences.Editor sp = ctx.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        sp.putString(k, v);
        sp.commit();
    }

    /**
     * A missing entry reads as 0, so it cannot be told apart from a stored 0; an entry stored
     * under another type makes the read throw ClassCastException.
     */
    public static int getInt(Context ctx, String key, String k) {
        if (ctx == null) {
            return 0;
        }
        SharedPreferences sp = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getInt(k, 0);
    }

    /**
     * With a null context this returns 0, not v; the other defaulted getters likewise return 0,
     * false or null instead of the given default.
     */
    public static int getInt(Context ctx, String key, String k, int v) {
        if (ctx == null) {
            return 0;
        }
        SharedPreferences sp = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getInt(k, v);
    }

    public static long getLong(Context ctx, String key, String k) {
        if (ctx == null) {
            return 0;
        }
        SharedPreferences sp = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getLong(k, 0);
    }

    /**
     * The default is an int widened to long, so a default outside int range cannot be given.
     */
    public static long getLong(Context ctx, String key, String k, int v) {
        if (ctx == null) {
            return 0;
        }
        SharedPreferences sp = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getLong(k, v);
    }

    public static boolean getBoolean(Context ctx, String key, String k) {
        if (ctx == null) {
            return false;
        }
        SharedPreferences sp = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getBoolean(k, false);
    }

    public static boolean getBoolean(Context ctx, String key, String k, boolean v) {
        if (ctx == null) {
            return false;
        }
        SharedPreferences sp = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getBoolean(k, v);
    }

    public static String getString(Context ctx, String key, String k) {
        if (ctx == null) {
            return null;
        }
        SharedPreferences sp = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        // null means the entry is absent, since a stored value is returned as it is.
        return sp.getString(k, null);
    }

    public static String getString(Context ctx, String key, String k, String v) {
        if (ctx == null) {
            return null;
        }
        SharedPreferences sp = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getString(k, v);
    }

    public static void remove(Context ctx, String key, String k) {
        if (ctx == null) {
            return;
        }
        SharedPreferences.Editor sp = ctx.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        sp.remove(k);
        sp.commit();
    }

    /**
     * Removes every entry in the named file, not just one key.
     */
    public static void clear(Context ctx, String key) {
        if (ctx == null) {
            return;
        }
        SharedPreferences.Editor sp = ctx.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        sp.clear();
        sp.commit();
    }

    /** Reads a string with null as the default (the three-argument read callers name getString3). */
    public static String getString3(Context ctx, String key, String k) {
        return getString(ctx, key, k);
    }

    /** Reads a boolean that is true or false by the given default until first written. */
    public static boolean getBooleanWithDefault(Context ctx, String key, String k, boolean defValue) {
        // With a null context this gives false whatever defValue is, as getBoolean does.
        return getBoolean(ctx, key, k, defValue);
    }
}
