/*
 * Wraps Android SharedPreferences in static helpers that write, read, remove and clear typed
 * values in a named preference file opened with MODE_PRIVATE. Each call reopens the file by name
 * through the given Context, so nothing is held between calls except the USED_CAR file-name
 * constant. Writes, removals and clears go through an Editor and commit(), which stores the change
 * synchronously on the calling thread. A null Context makes writes, remove and clean do nothing
 * and makes reads return their default, while getAll returns null instead.
 */
package com.calbedor.plugin.usedcarhome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class UCPreferenceHelper {

    /***  preference 文件的名字  */
    public static final String USED_CAR = "uc_preference";

    /**
     * @param sharedPreferences     保存的文件名
     * @param key                   key值
     * @param value                 值
     */
    public static void write(Context context, String sharedPreferences, String key, int value){
        // Without a Context there is no preference file to open, so the value is silently dropped
        // and no error is raised.
        if(context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            // commit() stores the change before returning; its boolean result is not looked at,
            // and the same Editor pattern is repeated in each write overload, remove and clean.
            editor.commit();
        }
    }

    public static void write(Context context, String sharedPreferences, String key, long value){
        if(context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE).edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public static void write(Context context, String sharedPreferences, String key, boolean value){
        if(context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public static void write(Context context, String sharedPreferences, String key, String value){
        if(context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE).edit();
            // Passing a null value to putString has the same effect as removing the key.
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * 读取int数据
     */
    public static int readInt(Context context, String sharedPreferences, String key){
        // 0 is returned both when the key is absent and when context is null, so a stored 0 cannot
        // be told apart from a missing entry.
        int results = 0;
        if(context != null) {
            SharedPreferences preferences = context.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE);
            // If the key holds a value of another type, getInt throws ClassCastException instead
            // of returning the default.
            results = preferences.getInt(key, 0);
        }
        return results;
    }

    public static int readInt(Context context, String sharedPreferences, String key, int defValue){
        // defValue comes back unchanged when context is null, e.g. readInt(null, USED_CAR, "k", 5)
        // gives 5.
        int results = defValue;
        if(context != null) {
            SharedPreferences preferences = context.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE);
            results = preferences.getInt(key, defValue);
        }
        return results;
    }

    /**
     * 读取long数据
     */
    public static long readLong(Context context, String sharedPreferences, String key){
        long results = 0;
        if(context != null) {
            SharedPreferences preferences = context.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE);
            results = preferences.getLong(key, 0);
        }
        return results;
    }

    public static long readLong(Context context, String sharedPreferences, String key, int defValue){
        // The int default is widened to long, so a default outside the int range cannot be given
        // through this overload.
        long results = defValue;
        if(context != null) {
            SharedPreferences preferences = context.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE);
            results = preferences.getLong(key, defValue);
        }
        return results;
    }

    /**
     * 读取boolean数据
     */
    public static boolean readBoolean(Context context, String sharedPreferences, String key){
        // false doubles as both the missing-key and null-context result.
        boolean results = false;
        if(context != null) {
            SharedPreferences preferences = context.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE);
            results = preferences.getBoolean(key, false);
        }
        return results;
    }

    public static boolean readBoolean(Context context, String sharedPreferences, String key, boolean defValue){
        boolean results = defValue;
        if(context != null) {
            SharedPreferences preferences = context.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE);
            results = preferences.getBoolean(key, defValue);
        }
        return results;
    }

    /**
     * 读取String数据
     */
    public static String readString(Context context, String sharedPreferences, String key){
        // null is returned for a missing key or a null context, so callers must null-check the
        // result.
        String results = null;
        if(context != null) {
            SharedPreferences preferences = context.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE);
            results = preferences.getString(key, null);
        }
        return results;
    }

    public static String readString(Context context, String sharedPreferences, String key, String defValue){
        String results = defValue;
        if(context != null) {
            SharedPreferences preferences = context.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE);
            results = preferences.getString(key, defValue);
        }
        return results;
    }

    public static Map<String, ?> getAll(Context context, String sharePreName){
        if(context == null){
            // Unlike the read methods there is no default here: callers get null rather than an
            // empty map and must check for it.
            return null;
        }

        SharedPreferences preferences = context.getSharedPreferences(sharePreName, Context.MODE_PRIVATE);
        // The map holds every key of the file with its stored type; the map returned by getAll
        // must not be modified.
        return preferences.getAll();
    }

    /***
     *  删除指定的键值对
     * */
    public static void remove(Context context, String sharePreName, String key){
        if(context != null){
            SharedPreferences.Editor editor = context.getSharedPreferences(sharePreName, Context.MODE_PRIVATE).edit();
            // Removing a key that is not present leaves the file as it was.
            editor.remove(key);
            editor.commit();
        }
    }

    /***
     * 删除整个sharePre
     * */
    public static void clean(Context context, String sharePreName){
        if(context != null){
            SharedPreferences.Editor editor = context.getSharedPreferences(sharePreName, Context.MODE_PRIVATE).edit();
            // clear() drops every entry of the named file; later writes to the same name still
            // work.
            editor.clear();
            editor.commit();
        }
    }
}
