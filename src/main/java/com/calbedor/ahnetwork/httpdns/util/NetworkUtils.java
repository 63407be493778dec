/*
 * Classifies the active connection as Wi-Fi or as a mobile generation, and names the carrier or
 * the Wi-Fi network, using the context held in the shared config. Both public methods first
 * require a connected active network and then branch on whether it is Wi-Fi or Ethernet; otherwise
 * they query TelephonyManager. When no network is connected, getNetworkType returns null and
 * getCarrierName returns an empty string.
 */
package com.calbedor.ahnetwork.httpdns.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calbedor.ahnetwork.httpdns.HttpDnsConfig2;

public final class NetworkUtils {


    /**
     * Also returned for Ethernet, because isWifi counts that type as Wi-Fi.
     */
    public static final String TYPE_WIFI = "WIFI";
    public static final String TYPE_2G = "2G";
    public static final String TYPE_3G = "3G";
    public static final String TYPE_4G = "4G";
    public static final String TYPE_MOBILE = "MOBILE";

    public static final String OPERATOR_MOBILE = "移动";
    public static final String OPERATOR_UNICOM = "联通";
    public static final String OPERATOR_TELECOM = "电信";

    public static final String WIFI_NAME_TYPE = "WIFI_NAME";


    /**
     * 获取当前网络类型
     */
    public static String getNetworkType() {
        // If the config context is null, isConnected returns false and the method returns null
        // without touching the telephony service.
        Context context = HttpDnsConfig2.context;

        String networkType = null;
        if (isConnected(context)) {
            if (isWifi(context)) {
                networkType = TYPE_WIFI;
            } else {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    // Any radio type not listed below, including unknown codes, falls through to
                    // TYPE_MOBILE. If the telephony service is missing, the result stays null.
                    switch (manager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_LTE: {
                            networkType = TYPE_4G;
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN: {
                            networkType = TYPE_2G;
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP: {
                            networkType = TYPE_3G;
                            break;
                        }
                        default: {
                            networkType = TYPE_MOBILE;
                            break;
                        }
                    }
                }
            }
        }
        return networkType;
    }

    /**
     * 获取当前运营商名称
     */
    @SuppressLint("MissingPermission")
    public static String getCarrierName() {
        Context context = HttpDnsConfig2.context;
        String carrierName = "";
        if (isConnected(context)) {
            if (isWifi(context)) {
                // On Wi-Fi the name comes from the network's extra info, with one leading and one
                // trailing double quote stripped, so "\"Home\"" becomes "Home". If the extra info
                // is null, the method returns null rather than "".
                NetworkInfo info = getActiveNetwork(context);
                if (info != null) {
                    carrierName = info.getExtraInfo();
                    if (!TextUtils.isEmpty(carrierName) && carrierName.startsWith("\"")) {
                        carrierName = carrierName.substring(1, carrierName.length());
                    }
                    if (!TextUtils.isEmpty(carrierName) && carrierName.endsWith("\"")) {
                        carrierName = carrierName.substring(0, carrierName.length() - 1);
                    }
                }
            } else {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The SIM operator code is checked first. The subscriber ID is tested only when
                // that code is empty, so an operator code that matches none of the values below
                // leaves the name empty without any fallback.
                if (manager != null && !TextUtils.isEmpty(manager.getSimOperator())) {
                    String operator = manager.getSimOperator();
                    // The operator code is compared by equality as a whole string, while the
                    // subscriber ID below is matched by prefix. Two codes map to OPERATOR_MOBILE.
                    if (operator.equals("46000") || operator.equals("46002")) {
                        // 中国移动
                        carrierName = OPERATOR_MOBILE;
                    } else if (operator.equals("46001")) {
                        // 中国联通
                        carrierName = OPERATOR_UNICOM;
                    } else if (operator.equals("46003")) {
                        // 中国电信
                        carrierName = OPERATOR_TELECOM;
                    }
                } else if (manager != null && !TextUtils.isEmpty(manager.getSubscriberId())) {
                    String subscriptId = manager.getSubscriberId();
                    if (subscriptId.startsWith("46000") || subscriptId.startsWith("46002")) {
                        // 中国移动
                        carrierName = OPERATOR_MOBILE;
                    } else if (subscriptId.startsWith("46001")) {
                        // 中国联通
                        carrierName = OPERATOR_UNICOM;
                    } else if (subscriptId.startsWith("46003")) {
                        // 中国电信
                        carrierName = OPERATOR_TELECOM;
                    }
                }
            }
        }
        return carrierName;
    }

    /**
     * 判断是否已联网
     */
    private static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Both isConnected() and the CONNECTED state must hold for the network to count as
        // connected.
        if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否已连接WiFi
     */
    synchronized private static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info != null && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET)) {
            return info.isConnected();
        }
        return false;
    }

    /**
     * 获取活动网络
     */
    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetwork(Context context) {
        // A null context yields null, which every caller in this class treats as having no
        // network.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager.getActiveNetworkInfo();
        }
        return null;
    }

}
