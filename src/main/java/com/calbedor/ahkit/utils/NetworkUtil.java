package com.calbedor.ahkit.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Network type as text and the SIM operator; connection state comes from {@link NetworkUtil2}. */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil2.isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return NetworkUtil2.isWifi(context);
    }

    /** "none", "wifi", "2g", "3g", "4g", "5g" or "mobile". */
    public static String getNetworkType(Context context) {
        switch (NetworkUtil2.getNetworkType(context)) {
            case NetworkUtil2.TYPE_WIFI:
                return "wifi";
            case NetworkUtil2.TYPE_2G:
                return "2g";
            case NetworkUtil2.TYPE_3G:
                return "3g";
            case NetworkUtil2.TYPE_4G:
                return "4g";
            case NetworkUtil2.TYPE_5G:
                return "5g";
            case NetworkUtil2.TYPE_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    /** The SIM operator's name, empty when there is no SIM. */
    public static String getSIMOperator(Context context) {
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }
}
