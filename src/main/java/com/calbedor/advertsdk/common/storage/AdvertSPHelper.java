package com.calbedor.advertsdk.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.advertsdk.common.util.AdvertSDKConfig;

/**
 * The ad SDK's own preferences (cached device ids).
 */
public final class AdvertSPHelper {

    private static final String NAME = "advert_sdk";

    private AdvertSPHelper() {
    }

    private static SharedPreferences prefs() {
        Context context = AdvertSDKConfig.getContext();
        if (context == null) {
            throw new IllegalStateException("AdvertSDKConfig.initContext was not called");
        }
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
