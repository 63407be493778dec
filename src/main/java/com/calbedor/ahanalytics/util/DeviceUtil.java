package com.calbedor.ahanalytics.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/** Device facts for analytics and web pages. */
public class DeviceUtil {

    /** The SIM's phone number; "" without the phone permission or when the SIM does not tell it. */
    public static String getPhoneNumber(Context context) {
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            // from Android 11 the number also needs READ_PHONE_NUMBERS, which the app does not ask for
            return "";
        }
    }
}
