/*
 * Static helpers read and write a single private SharedPreferences file named "usedcar_pre",
 * looking it up again on every call. A null context makes getPrefs return null; getters then
 * return their default, or "" for strings, and setters silently do nothing. Each write uses
 * commit(), which writes synchronously on the calling thread. Two boolean flags control whether
 * permission explanation dialogs appear, and both default to showing them.
 */
package com.calbedor.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UsedCarPrefs {
    
    /**
     * Keys for the two permission dialog flags, read and written through the boolean helpers
     * below.
     */
    public static final String KEY_SHOW_PERMISSION_INFO_DIALOG = "is_show_permission_info_dialog";
    public static final String KEY_SHOW_LOCATION_PERMISSION_INFO_DIALOG = "is_show_location_permission_info_dialog";

    /**
     * Returns null only when the context is null; every helper in this class checks for that
     * before use.
     */
    public static SharedPreferences getPrefs(Context context){
        if(context != null) {
        	return context.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        }
        return null;
    }
    
    public static void putString(Context context, String key, String value){
        SharedPreferences prefs = getPrefs(context);
        if(prefs != null) {
            SharedPreferences.Editor edt = prefs.edit();
            edt.putString(key,value);
            // commit() blocks until the value is written to storage; its success result is
            // ignored.
            edt.commit();
        }
    }
    
    public static void putInt(Context context,String key, int value){
        SharedPreferences prefs = getPrefs(context);
        if(prefs != null) {
            SharedPreferences.Editor edt = prefs.edit();
            edt.putInt(key,value);
            edt.commit();
        }
    }
    
    public static void putBoolean(Context context,String key, boolean value){
        SharedPreferences prefs = getPrefs(context);
        if(prefs != null) {
            SharedPreferences.Editor edt = prefs.edit();
            edt.putBoolean(key,value);
            edt.commit();
        }
    }
    
    public static int getInt(Context context, String key, int defValue){
        SharedPreferences prefs = getPrefs(context);
        if(prefs != null) {
        	return prefs.getInt(key, defValue);
        }
        return defValue;
    }
    
    /**
     * An absent key yields defValue, the same as a null context, so the caller cannot tell the two
     * cases apart.
     */
    public static long getLong(Context context, String key, long defValue){
        SharedPreferences prefs = getPrefs(context);
        if(prefs != null) {
        	return prefs.getLong(key, defValue);
        }
        return defValue;
    }
    
    public static void putLong(Context context, String key, long value){
        SharedPreferences prefs = getPrefs(context);
        if(prefs != null) {
            SharedPreferences.Editor edt = prefs.edit();
            edt.putLong(key,value);
            edt.commit();
        }
    }
    
    public static boolean getBoolean(Context context, String key, boolean defValue){
        SharedPreferences prefs = getPrefs(context);
        if(prefs != null) {
        	return prefs.getBoolean(key, defValue);
        }
        return defValue;
    }
    
    public static String getString(Context context, String key){
        SharedPreferences prefs = getPrefs(context);
        if(prefs != null) {
        	// A missing key returns the empty-string default, the same value returned when the
        	// context is null.
        	return prefs.getString(key, "");
        }
        return "";
    }
    
    /**
     * 设置是否展示权限申请说明弹窗（默认为展示）
     *
     * @param context           上下文
     * @param isShowDialog      是否展示
     */
    public static void setShowPermissionInfoDialog(Context context, boolean isShowDialog) {
        // Storing false stops the dialog from appearing on later checks; storing true restores it.
        putBoolean(context, KEY_SHOW_PERMISSION_INFO_DIALOG, isShowDialog);
    }

    /**
     * 是否展示权限申请说明弹窗
     *
     * @param context           上下文
     */
    public static boolean isShowPermissionInfoDialog(Context context) {
        // Defaults to true, so the dialog shows until a false value has been stored.
        return getBoolean(context, KEY_SHOW_PERMISSION_INFO_DIALOG, true);
    }

    /**
     * 设置是否展示定位权限申请说明弹窗（默认为展示）
     *
     * @param context           上下文
     * @param isShowDialog      是否展示
     */
    public static void setShowLocationPermissionInfoDialog(Context context, boolean isShowDialog) {
        // Same as the general flag, but stored under a separate key used for the location
        // permission dialog.
        putBoolean(context, KEY_SHOW_LOCATION_PERMISSION_INFO_DIALOG, isShowDialog);
    }

    /**
     * 是否展示定位权限申请说明弹窗
     *
     * @param context           上下文
     */
    public static boolean isShowLocationPermissionInfoDialog(Context context) {
        // Defaults to true, so the location dialog shows until it is turned off explicitly.
        return getBoolean(context, KEY_SHOW_LOCATION_PERMISSION_INFO_DIALOG, true);
    }
}
