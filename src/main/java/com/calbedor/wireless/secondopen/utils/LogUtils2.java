package com.calbedor.wireless.secondopen.utils;

import android.util.Log;

import com.calbedor.wireless.secondopen.SecondOpenSdk;

/** Debug log of the page-load statistics, written only in the SDK's debug mode. */
public class LogUtils2 {
    public static void d(String tag, String msg) {
        if (SecondOpenSdk.getInstance().isDebug()) {
            Log.d(tag, msg);
        }
    }
}
