/*
 * Reads and writes typed values in named SharedPreferences files, opening the file afresh on each
 * call with mode 0, which is Context.MODE_PRIVATE. Each write goes through commit(), so it is
 * saved synchronously before the method returns. The write methods drop commit's success flag,
 * while remove and clean return it. Read overloads without a default fall back to 0, false or null
 * when a key is absent.
 */
package com.calbedor.plugin.merge.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Static wrappers over named SharedPreferences files. A null context makes writes do nothing and
 * reads return 0, false or null (the reads that take a default return it).
 */
public class UCPreferenceHelper {

    /**
     * A preference file name that a caller can pass as the preference argument.
     */
    public final static String USED_CAR = "uc_preference";

    public static void write(Context context,String  preference, String name, int value) {
        if (context == null) {
            return;
        }
        // commit() performs the disk write on the calling thread before returning.
        SharedPreferences.Editor sharedata = context.getSharedPreferences( preference, 0).edit();
        sharedata.putInt(name, value);
        sharedata.commit();
    }

    public static void write(Context context,String  preference, String name, long value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor sharedata = context.getSharedPreferences(preference, 0).edit();
        sharedata.putLong(name, value);
        sharedata.commit();
    }

    public static void write(Context context,String  preference, String name, float value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor sharedata = context.getSharedPreferences(preference, 0).edit();
        sharedata.putFloat(name, value);
        sharedata.commit();
    }

    public static void write(Context context,String  preference, String name, boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor sharedata = context.getSharedPreferences(preference, 0).edit();
        sharedata.putBoolean(name, value);
        sharedata.commit();
    }

    public static void write(Context context, String preference, String name, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor sharedata = context.getSharedPreferences(preference, 0).edit();
        sharedata.putString(name, value);
        sharedata.commit();
    }



    public static int readInt(Context context ,String  preference, String name) {
        if (context == null) {
            return 0;
        }
        SharedPreferences getdata = context.getSharedPreferences(preference, 0);
        // A key stored with another type makes getInt throw ClassCastException rather than return
        // the default.
        return getdata.getInt(name, 0);
    }

    public static int readInt(Context context ,String  preference, String name, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences getdata = context.getSharedPreferences(preference, 0);
        return getdata.getInt(name, defaultValue);
    }

    public static long readLong(Context context,String  preference, String name) {
        if (context == null) {
            return 0;
        }
        SharedPreferences getdata = context.getSharedPreferences(preference, 0);
        return getdata.getLong(name, 0L);
    }

    public static float readFloat(Context context ,String  preference, String name) {
        if (context == null) {
            return 0;
        }
        SharedPreferences getdata = context.getSharedPreferences(preference, 0);
        // The long literal 0L widens to the float default 0.0.
        return getdata.getFloat(name, 0L);
    }
    /**
     * The int default is widened to long, so a default outside the int range cannot be passed.
     */
    public static long readLong(Context context ,String  preference, String name, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences getdata = context.getSharedPreferences(preference, 0);
        return getdata.getLong(name, defaultValue);
    }

    public static boolean readBoolean(Context context ,String  preference, String name) {
        if (context == null) {
            return false;
        }
        SharedPreferences getdata = context.getSharedPreferences(preference, 0);
        return getdata.getBoolean(name, false);
    }

    public static boolean readBoolean(Context context ,String  preference, String name, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences getdata = context.getSharedPreferences(preference, 0);
        return getdata.getBoolean(name, defaultValue);
    }
    public static String readString(Context context ,String  preference, String name) {
        if (context == null) {
            // Null here and for a missing key alike, so callers cannot tell the two cases apart
            // from the result.
            return null;
        }
        SharedPreferences getdata = context.getSharedPreferences(preference, 0);
        return getdata.getString(name, null);
    }

    public static String readString(Context context ,String  preference, String name, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences getdata = context.getSharedPreferences(preference, 0);
        return getdata.getString(name, defaultValue);
    }

    public static Map<String, ?> getAll(Context context ,String  preference) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(preference, 0);

        // Returns the file's full key/value map; it is null only when context is null.
        return sharedPreferences.getAll();
    }

    public static boolean containsKey(Context context ,String  preference, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(preference, 0);
        // Checks presence only, whatever type the stored value has.
        return sharedPreferences.contains(key);
    }

    /**
     * remove key/value from {@link SharedPreferences} with given
     * name.
     */
    public static boolean remove(Context context, String preferenceName,String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName, 0).edit();
        // Removing an absent key still commits, and the result reflects only whether the commit
        // succeeded.
        editor.remove(key);
        return editor.commit();
    }

    /**
     * clean all the key/value from {@link SharedPreferences} with given
     * name.
     */
    public static boolean clean(Context context, String preferenceName) {
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName, 0).edit();
        // clear() empties every key in this one file; other preference files are untouched.
        editor.clear();
        return editor.commit();
    }
}
