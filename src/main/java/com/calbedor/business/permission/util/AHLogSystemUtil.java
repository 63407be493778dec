package com.calbedor.business.permission.util;

import android.util.Log;

/** Reports a failure of the permission module to the log, with its module and error codes. */
public class AHLogSystemUtil {
    private static final String TAG = "AHPermission";

    public static void reportAHSystemLog(int moduleCode, int errorCode, String message) {
        Log.e(TAG, "module " + moduleCode + ", error " + errorCode + ": " + message);
    }
}
