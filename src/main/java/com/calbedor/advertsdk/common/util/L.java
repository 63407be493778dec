package com.calbedor.advertsdk.common.util;

import android.util.Log;

/**
 * The ad SDK's log: written only while AdvertSDKConfig.sDebug is on, errors always.
 */
public final class L {

    public static final String TAG = "advert-sdk";

    private L() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (AdvertSDKConfig.sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (AdvertSDKConfig.sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, Throwable e) {
        Log.w(tag, e);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
