package com.calbedor.analytics.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Network facts the collector and the launch requests send. */
public class NetworkUtil {

    public static boolean isWifi(Context context) {
        return Utils.isWifi(context);
    }

    /** The SIM operator code (MCC+MNC), "" without a SIM. */
    public static String getSIMOperator(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }
}
