package com.calbedor.ahkit.util;

import android.content.Context;

/** Device and account facts that web pages ask for: the device id and the signed-in dealer's id. */
public class DeviceInfoUtil {
    public static final String KEY_DEALER_ID = "dealerId";

    public static String getDeviceId(Context context) {
        return DeviceUtil.getDeviceId(context);
    }

    /** The dealer id of a signed-in dealer account, 0 for other users. */
    public static long getDealerId(Context context) {
        return SharedPrefsUtil.getLong(context, SharedPrefsUtil.PREFS_NAME, KEY_DEALER_ID);
    }
}
