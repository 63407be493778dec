package com.calbedor.ahanalytics.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedor.ahanalytics.AnalyticsStatus;

/**
 * The active network as analytics records and upload timing need it. Each read also updates
 * AnalyticsStatus.
 */
public final class NetworkUtil2 {

    private NetworkUtil2() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        AnalyticsStatus.setMobileNetwork(info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_MOBILE);
        return info;
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** The subtype name of a mobile network (e.g. "LTE"), "" otherwise. */
    public static String getNetworkSubtype(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "";
        }
        return info.getSubtypeName() == null ? "" : info.getSubtypeName();
    }
}
