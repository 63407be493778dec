package com.calbedor.ums.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

/** The app's name and the device's name as the collector shows them. */
public class AppInfoUtils {

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? context.getPackageName() : label.toString();
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
