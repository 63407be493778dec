/*
 * Runs a hook at most once per stored flag: the first call to checkFirstLaunch reads the
 * preference default of true, writes false and calls onFirstLaunch, and every later call sees
 * false.
 */
package com.calbedor.usedcar.util;

import android.content.Context;

import com.calbedor.usedcar.config.AppPreferences;

public class FirstLaunchHelper {

    private static final String FIRST_LAUNCH_KEY = "newVersionFirstLaunch";

    // 是否是首次启动
    // 调用一次此方法之后将不会再返回true
    private static boolean consumeFirstLaunch() {
        boolean isFirst = AppPreferences.getBoolean(FIRST_LAUNCH_KEY, true);
        if (isFirst) {
            AppPreferences.putBoolean(FIRST_LAUNCH_KEY, false);
        }
        return isFirst;
    }

    // 是否是首次启动
    public static synchronized void checkFirstLaunch(Context context) {
        // The method is synchronized so that two callers can't both read true before the false is
        // written.
        boolean isFirstLaunch = consumeFirstLaunch();
        if (isFirstLaunch) {
            onFirstLaunch(context);
        }
    }

    private static void onFirstLaunch(Context context) {

    }
}
