package com.calbedor.ahkit.utils;

import android.content.Context;

import com.calbedor.ahkit.util.SharedPrefsUtil;

/** The signed-in user's id, key and token and the device id, kept in the app's preferences. */
public class UserInfoUtil {
    public static final String KEY_TOKEN = "token";
    public static final String KEY_INTEREST_CAR_AMOUNT = "interestCarAmount";

    public static long getUserId(Context context) {
        return SharedPrefsUtil.getLong(context, SharedPrefsUtil.PREFS_NAME, SharedPrefsUtil.KEY_USER_ID);
    }

    public static void saveUserId(Context context, long userId) {
        SharedPrefsUtil.putLong(context, SharedPrefsUtil.PREFS_NAME, SharedPrefsUtil.KEY_USER_ID, userId);
    }

    /** The key requests sign the user in with: the token login saves (UserSessionManager.saveUser). */
    public static String getUserKey(Context context) {
        return getToken(context);
    }

    public static String getToken(Context context) {
        String token = SharedPrefsUtil.getString(context, SharedPrefsUtil.PREFS_NAME, KEY_TOKEN);
        return token == null ? "" : token;
    }

    public static void saveToken(Context context, String token) {
        SharedPrefsUtil.putString(context, SharedPrefsUtil.PREFS_NAME, KEY_TOKEN, token);
    }

    public static String getDeviceId(Context context) {
        return DeviceUtil.getDeviceId(context);
    }

    public static void saveDeviceId(Context context, String deviceId) {
        SharedPrefsUtil.putString(context, SharedPrefsUtil.PREFS_NAME, SharedPrefsUtil.KEY_DEVICE_ID, deviceId);
    }

    /** How many cars the user marked as interesting (0 until the app stores a count). */
    public static int getInterestCarAmount(Context context) {
        return SharedPrefsUtil.getInt(context, SharedPrefsUtil.PREFS_NAME, KEY_INTEREST_CAR_AMOUNT, 0);
    }

    /** The signed-in user and device as statistics record them: user id, user key and device id. */
    public static java.util.HashMap<String, String> getUserInfo(Context context) {
        java.util.HashMap<String, String> info = new java.util.HashMap<String, String>();
        info.put("userid", String.valueOf(getUserId(context)));
        info.put("userkey", getUserKey(context));
        info.put("deviceid", getDeviceId(context));
        return info;
    }
}
