package com.calbedor.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The collector's own preferences: the device id once made, the strategy last fetched. */
public class SpConfig {
    private static final String NAME = "analytics_config";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_STRATEGY = "strategy";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getDeviceId(Context context) {
        return sp(context).getString(KEY_DEVICE_ID, "");
    }

    public static void saveDeviceId(Context context, String deviceId) {
        sp(context).edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    public static String getStrategy(Context context) {
        return sp(context).getString(KEY_STRATEGY, "");
    }

    public static void saveStrategy(Context context, String json) {
        sp(context).edit().putString(KEY_STRATEGY, json).apply();
    }
}
