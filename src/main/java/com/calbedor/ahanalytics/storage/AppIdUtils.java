package com.calbedor.ahanalytics.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id analytics records carry: the system ANDROID_ID, or when the device has none an id
 * made once and kept in preferences.
 */
public final class AppIdUtils {

    private static final String PREFS = "ahanalytics_id";
    private static final String KEY = "device_id";
    private static String deviceId;

    private AppIdUtils() {
    }

    public static synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId) || context == null) {
            return deviceId == null ? "" : deviceId;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(KEY, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY, id).apply();
            }
        }
        deviceId = id;
        return id;
    }
}
