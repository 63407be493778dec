/*
 * Reports the device's connectivity: whether a network is connected, whether it is Wi-Fi or
 * mobile, a rough speed class, and a generation label such as "4G" that DeviceInfo stores.
 * Connection checks read ConnectivityManager's active NetworkInfo; the label comes from
 * TelephonyManager's network type. An LTE type may be reported while on 5G, so on API 29 and above
 * LTE is refined by reading the data subscription's ServiceState and looking for NR state text,
 * which needs READ_PHONE_STATE. Any failure in that check falls back to the plain type.
 */
package com.calbedor.ahnetwork.sysinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 网络信息相关工具类
 */
public class NetworkUtils {

    /**
     * API level 29. getNetworkTypeWithNr only checks ServiceState at or above this level.
     */
    public final static int ANDROID_Q = 29;

    /**
     * The network type value this code treats as 5G, both when TelephonyManager reports it
     * directly and when the NR check succeeds.
     */
    public final static int ANDROID_NR_TYPE = 20;

    /**
     * 获取当前网络连接信息
     *
     * @param context
     * @return
     */
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        // A null context throws here. getActiveNetworkInfo returns null when no network is active,
        // and each caller below checks for that.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo2(context);
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 是否是WiFi网络
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo2(context);
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 是否是移动网络
     */
    public static boolean isMobile(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    /**
     * 是否是高速数据流量
     */
    public static boolean isHighSpeedNetwork(Context context) {
        // Uses NetworkInfo's subtype, so a 5G link reported as LTE still counts as high speed
        // through the LTE case.
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        if (networkInfo != null && networkInfo.isConnected()) {
            return isHighSpeedType(networkInfo.getType(), networkInfo.getSubtype());
        }
        return false;
    }

    /**
     * 获取网络类型名称
     */
    public static String getNetworkTypeName(Context context){
        // A null context gives "unknown" and no connection gives "connect_off". Any connected
        // network other than Wi-Fi, even one that is not mobile, is labelled from
        // TelephonyManager's type, and types not listed give "unknown_" followed by the number.
        if (context == null) {
            return "unknown";
        }

        if (isNetworkConnected(context)) {
            if (isWifi(context)) {
                return "Wifi";
            } else {
               TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
               int netType = manager.getNetworkType();
               //5G
               if (netType == ANDROID_NR_TYPE) {
                   return "5G";
               }
               switch (netType) {
                   //2G
                   case TelephonyManager.NETWORK_TYPE_GPRS:    // 2.5
                   case TelephonyManager.NETWORK_TYPE_EDGE:    // 2.75G
                   case TelephonyManager.NETWORK_TYPE_CDMA:    // 电信2G联通1G
                   case TelephonyManager.NETWORK_TYPE_IDEN:    // 2G
                   case TelephonyManager.NETWORK_TYPE_1xRTT:   // 2.5G
                       return "2G";
                   //3G，包含2.5G
                   case TelephonyManager.NETWORK_TYPE_UMTS:    // 联通3G
                   case TelephonyManager.NETWORK_TYPE_HSDPA:
                   case TelephonyManager.NETWORK_TYPE_HSUPA:
                   case TelephonyManager.NETWORK_TYPE_HSPA:
                   case TelephonyManager.NETWORK_TYPE_EVDO_0:  // 电信3G
                   case TelephonyManager.NETWORK_TYPE_EVDO_A:
                   case TelephonyManager.NETWORK_TYPE_EVDO_B:
                   case TelephonyManager.NETWORK_TYPE_EHRPD:
                   case TelephonyManager.NETWORK_TYPE_HSPAP:
                       return "3G";
                   //4G，接入5G时也可能报告为LTE
                   case TelephonyManager.NETWORK_TYPE_LTE:
                       // is5G reads the network type again and, on API 29 and above, checks
                       // ServiceState for NR, so LTE with an active NR link is reported as 5G.
                       if (is5G(context)) {
                           return "5G";
                       }
                       return "4G";
                   default:
                       return "unknown_" + netType;
               }

            }
        } else {
            return "connect_off";
        }
    }

    /**
     * 获取sim卡运营商名称
     */
    public static String getSimOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This is the operator code from getSimOperator, not the name from getSimOperatorName;
        // null becomes an empty string.
        String operator = manager.getSimOperator();
        if (operator == null) {
            return "";
        } else {
            return operator;
        }
    }

    /**
     * 是否是5G网络
     */
    public static boolean is5G(Context context) {
        return getNetworkType2(context) == ANDROID_NR_TYPE;
    }

    /**
     * 获取网络类型适配手机5G状态
     *
     * @param context
     * @return 网络类型，接入5G时返回20
     */
    public static int getNetworkType2(Context context) {
        // Only an LTE type is refined; every other type is returned unchanged.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int netType = manager.getNetworkType();
        if (netType == TelephonyManager.NETWORK_TYPE_LTE) {
            return getNetworkTypeWithNr(context, netType);
        }
        return netType;
    }

    /**
     * Returns ANDROID_NR_TYPE when the ServiceState text shows NR as connected or not restricted.
     * Otherwise it returns netType unchanged, which also happens below API 29, without
     * READ_PHONE_STATE, or on any exception. The explicit permission check below covers the lint
     * suppression.
     */
    @SuppressLint("MissingPermission")
    private static int getNetworkTypeWithNr(Context context, int netType) {
        // Android Q 及以上通过ServiceState的nrState判断是否接入5G
        if (Build.VERSION.SDK_INT < ANDROID_Q) {
            return netType;
        }

        //判断权限
        int permission = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return netType;
        }

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int dataSubscriptionId = getDataSubscriptionId();
            ServiceState serviceState;

            // With no data subscription id, the default ServiceState is read. Otherwise the
            // per-subscription getter is called by reflection, and if that method is missing or
            // the call throws, the default ServiceState is read instead.
            if (dataSubscriptionId == -1) {
                serviceState = manager.getServiceState();
            } else {
                try {
                    Method getServiceStateForSubscriberMethod = TelephonyManager.class
                            .getDeclaredMethod("getServiceStateForSubscriber", int.class);
                    // 设置可访问以便反射调用
                    getServiceStateForSubscriberMethod.setAccessible(true);
                    serviceState = (ServiceState) getServiceStateForSubscriberMethod.invoke(manager, dataSubscriptionId);

                } catch (Throwable e) {
                    serviceState = manager.getServiceState();
                }
            }

            // The test works on ServiceState.toString() text, so it depends on that text
            // containing an nrState field.
            if (serviceState != null && hasNrState(serviceState.toString())) {
                return ANDROID_NR_TYPE;
            }

        } catch (Exception e) {
        }

        return netType;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static int getDataSubscriptionId() {
        // SubscriptionManager.getDefaultDataSubscriptionId needs API 24. Below that, -1 selects
        // the default ServiceState path.
        if (Build.VERSION.SDK_INT >= 24) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        } else {
            return -1;
        }
    }

    /**
     * For example, text containing "nrState=CONNECTED" gives true, while "nrState=NONE" or an
     * empty string gives false.
     */
    private static boolean hasNrState(String serviceStateStr) {
        return !TextUtils.isEmpty(serviceStateStr)
                && (serviceStateStr.contains("nrState=NOT_RESTRICTED")
                || serviceStateStr.contains("nrState=CONNECTED"));
    }


    /**
     * 是否是高速数据流量
     */
    public static boolean isHighSpeedType(int type, int subtype) {
        // Wi-Fi always counts as high speed. Mobile counts as high speed for LTE, the listed 3G
        // types and ANDROID_NR_TYPE, and not for 2G or any other subtype. Every other connection
        // type returns false.
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            if (type == ConnectivityManager.TYPE_MOBILE) {
                switch (subtype) {
                    // 4G
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return true;

                    // 3G
                    case TelephonyManager.NETWORK_TYPE_UMTS:     // 联通
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:   // 电信
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:   // 3G/2G联通/电信
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return true;

                    // 2G
                    case TelephonyManager.NETWORK_TYPE_GPRS:     // 2G联通/移动
                    case TelephonyManager.NETWORK_TYPE_EDGE:     // 2.75G
                    case TelephonyManager.NETWORK_TYPE_CDMA:     // 联通
                    case TelephonyManager.NETWORK_TYPE_1xRTT:    // 电信
                    case TelephonyManager.NETWORK_TYPE_IDEN:     // 2G
                        return false;

                    default:
                        // 看一下是不是5G的网络
                        if (subtype == ANDROID_NR_TYPE) {
                            return true;
                        }

                        return false;
                }
            } else {
                return false;
            }
        }
    }
}
