package com.calbedor.ahkit.utils;

import android.content.Context;
import android.os.Build;

/** A one-line description of the device and app, sent with reports. */
public class SystemInfoUtil {

    public static String getSystemInfo(Context context) {
        return "brand=" + Build.BRAND
                + ";model=" + Build.MODEL
                + ";os=Android " + Build.VERSION.RELEASE
                + ";sdk=" + Build.VERSION.SDK_INT
                + ";app=" + AppInfoUtil.getVersionName(context)
                + ";net=" + NetworkUtil.getNetworkType(context);
    }
}
