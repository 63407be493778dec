/*
 * Static helpers that read and write single typed values in a named SharedPreferences file, opened
 * in private mode on every call from the given Context and preference name. The writers, remove
 * and clean build an Editor and commit it synchronously, so the change is on disk before the call
 * returns, but only remove and clean return commit's success flag. Readers fall back to a fixed or
 * caller-given default when the key is absent. Every method does nothing, or returns false, zero
 * or null, when the Context is null.
 */
package com.calbedor.plugin.merge.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class UCSPHelper {
    /**
     * Preference file name that callers can pass as preferName; no method here applies it on its
     * own.
     */
    public static final String USED_CAR = "uc_preference";

    public static void write(Context context, String preferName, String key, boolean value) {
        // A null Context makes every writer a silent no-op, so the caller cannot tell the value
        // was not stored.
        if (context == null) {
            return;
        }

        // The same preferName always opens the same file, so readers see what writers stored;
        // MODE_PRIVATE keeps it to the calling application.
        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // commit writes on the calling thread and its success flag is dropped here, so a failed
        // write goes unnoticed and the thread waits for the disk.
        editor.commit();
    }

    public static void write(Context context, String preferName, String key, int value) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void write(Context context, String preferName, String key, long value) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void write(Context context, String preferName, String key, String value) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void write(Context context, String preferName, String key, float value) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * Returns every key of the file with its stored value, or null for a null Context; the map
     * belongs to SharedPreferences and should be copied before any change.
     */
    public static Map<String, ?> getAll(Context context, String preferName) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        Map<String, ?> map = settings.getAll();
        return map;
    }

    public static boolean readBoolean(Context context, String preferName, String key) {
        if (context == null) {
            return false;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        // A missing key yields false, so a stored false and an absent key look the same;
        // containsKey tells them apart.
        return settings.getBoolean(key, false);
    }

    public static boolean readBoolean(Context context, String preferName, String key, boolean defaultvalue) {
        if (context == null) {
            return false;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultvalue);
    }

    public static int readInt(Context context, String preferName, String key) {
        if (context == null) {
            return 0;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        // A key stored with another type, for example a String written through the String writer,
        // throws ClassCastException instead of returning the default.
        return settings.getInt(key, 0);
    }

    public static int readInt(Context context, String preferName, String key, int defaultvalue) {
        if (context == null) {
            return 0;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        return settings.getInt(key, defaultvalue);
    }

    public static long readLong(Context context, String preferName, String key) {
        if (context == null) {
            return 0;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        return settings.getLong(key, 0);
    }


    public static long readLong(Context context, String preferName, String key, int defaultvalue) {
        if (context == null) {
            return 0;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        // The int default is widened to long, so a default outside the int range cannot be passed
        // here.
        return settings.getLong(key, defaultvalue);
    }

    public static float readFloat(Context context, String preferName, String key) {
        if (context == null) {
            return 0;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        return settings.getFloat(key, 0);
    }

    public static String readString(Context context, String preferName, String key) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        return settings.getString(key, null);
    }

    public static String readString(Context context, String preferName, String key, String defaultvalue) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        return settings.getString(key, defaultvalue);
    }

    public static boolean remove(Context context, String preferName, String key) {
        if (context == null) {
            return false;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        // The commit result is returned, so true means the removal reached disk; removing a
        // missing key still commits and returns true.
        return editor.commit();
    }


    public static boolean containsKey(Context context, String preferName, String key) {
        if (context == null) {
            return false;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        // True only when the key exists, whatever its type, which separates a stored 0 from the 0
        // readInt gives for an absent key.
        return settings.contains(key);
    }

    public static boolean clean(Context context, String preferName) {
        if (context == null) {
            return false;
        }

        SharedPreferences settings = context.getSharedPreferences(preferName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Empties every key of this one file; other preference files are left as they are.
        editor.clear();
        return editor.commit();
    }
}
