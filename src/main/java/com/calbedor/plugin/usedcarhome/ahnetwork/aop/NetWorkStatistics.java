/*
 * Fills network statistics beans with connection type, carrier, GPS, local IP and DNS, serialises
 * each bean to JSON, and passes the string to the registered listener. A global switch, a lazily
 * built host blocklist and the single listener are shared static state. Both setInvalidHosts and
 * isInvalidHost go through getInvalidHostMap, so three built-in hosts are present before any
 * caller adds more. If no listener is set, the JSON is built and then dropped.
 */
package com.calbedor.plugin.usedcarhome.ahnetwork.aop;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahnetwork.NetworkStatusHelper;
import com.calbedor.ahnetwork.aop.NetWorkStatisticsBean;
import com.calbedor.location.util.AHLocationCache;
import com.calbedor.plugin.usedcarhome.ahnetwork.AHNetWork;
import com.calbedor.ahkit.utils.NetworkUtil;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetWorkStatistics {

    private static final String tag = "NetworkStatistics";
    private static final String URL_GET_M_BAIDU = "https://m.baidu.com";

    /**
     * A global switch, on by default, changed only through setOpenNetworkAop; it is protected so
     * code in the same package can read it.
     */
    protected static boolean isOpenNetworkAop = true;
    /**
     * Created lazily by getInvalidHostMap as a ConcurrentHashMap, so concurrent puts and gets need
     * no extra locking.
     */
    private static Map<String, Boolean> invalidHostsMap;
    /**
     * Holds only one listener; each call to setNetWorkStatisticsListener replaces the previous
     * one.
     */
    private static NetWorkStatisticsListener mListener;

    public static void setOpenNetworkAop(boolean isOpenNetworkAop) {
        NetWorkStatistics.isOpenNetworkAop = isOpenNetworkAop;
    }

    public static void setNetWorkStatisticsListener(NetWorkStatisticsListener listener) {
        mListener = listener;
    }

    public static void setInvalidHosts(String... invalidHosts) {
        if (invalidHosts != null) {
            // Called for its side effect of creating the map, since the loop below writes to the
            // field directly.
            getInvalidHostMap();
            for (int length = invalidHosts.length, i = 0; i < length; i++) {
                // A duplicate host just stores true again, while a null element makes
                // ConcurrentHashMap throw.
                invalidHostsMap.put(invalidHosts[i], true);
            }
        }
    }

    public static boolean isInvalidHost(String host) {
        // A null or empty host counts as invalid and returns true, a listed host returns its
        // stored flag, and an unlisted host returns false.
        if (!TextUtils.isEmpty(host)) {
            Boolean tmp = getInvalidHostMap().get(host);
            return tmp == null ? false : tmp.booleanValue();
        }
        return true;
    }

    /**
     * Synchronized so that two first callers cannot each build and assign a separate map.
     */
    private static synchronized Map<String, Boolean> getInvalidHostMap() {
        if (null == invalidHostsMap) {
            invalidHostsMap = new ConcurrentHashMap<>();
            invalidHostsMap.put("uclog.printer", true);
            invalidHostsMap.put("collectionpv.melrilio.com", true);
            invalidHostsMap.put("119.29.29.29", true);
        }
        return invalidHostsMap;
    }

    public static void statistics(NetWorkStatisticsBean netWorkStatisticsBean) {
        if (netWorkStatisticsBean == null) {
            return;
        }
        Context context = AHNetWork.getApplicationContext();
        // Without a context, net and carrier keep whatever values the bean already held.
        if (context != null) {
            netWorkStatisticsBean.net = NetworkUtil.getNetworkType(context);
            netWorkStatisticsBean.carrier = NetworkUtil.getSIMOperator(context);
        }
        // gps is written only when both coordinates are non-empty, with latitude first; for
        // example, lat 39.9 and lon 116.4 give "39.9,116.4".
        if (!TextUtils.isEmpty(AHLocationCache.getInstance().getCurrentLongitude())
                && !TextUtils.isEmpty(AHLocationCache.getInstance().getCurrentLatitude())) {
            String lon = AHLocationCache.getInstance().getCurrentLongitude();
            String lat = AHLocationCache.getInstance().getCurrentLatitude();
            netWorkStatisticsBean.gps = lat + "," + lon;

        }
        netWorkStatisticsBean.locIp = NetworkStatusHelper.getInstance().getIp();
        netWorkStatisticsBean.dns = NetworkStatusHelper.getInstance().getDns();
        try {
            // HTML escaping is turned off so that characters such as < or = in URLs stay literal
            // in the JSON.
            String str = new GsonBuilder().disableHtmlEscaping().create().toJson(netWorkStatisticsBean);
            if (mListener != null) {
                mListener.setNetWorkStatisticsListener(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
