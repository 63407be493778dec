/*
 * Collects per-request network measurements into a bean, adds throughput, network type, carrier,
 * location and DNS details, serializes it with Gson and hands the JSON to one static listener. A
 * lazily created host map, seeded with built-in entries and extended by setInvalidHosts, decides
 * which hosts are left out of measurement. statisticsTimeout sends a probe GET to a fixed URL
 * after a timeout, but skips it when the previous call came less than 15 seconds earlier and the
 * last probe succeeded. All state is static, so every setting applies process-wide.
 */
package com.calbedor.ahnetwork.aop;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.ahlocationhelper.LocationHelper;
import com.calbedor.ahnetwork.AppHolder;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahnetwork.NetworkStatusHelper;
import com.calbedor.ahnetwork.sysinfo.NetworkUtils;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class NetWorkStatistics {
    /**
     * The single receiver of the JSON built by statistics; a later call replaces it, and while it
     * is null the JSON is built but dropped.
     */
    private static NetWorkStatisticsListener mListener;

    private static final String tag = "NetworkStatistics";

    private static final String URL_GET_M_BAIDU = "https://m.baidu.com";

    /**
     * System.nanoTime() of the most recent statisticsTimeout call; 0 means it has never run, which
     * forces a probe.
     */
    static long startNanos;

    private static boolean baiduReqSuccess;

    /**
     * Read at the start of each advice in NetworkStatisticsAop; when false they record nothing.
     */
    protected static boolean isOpenNetworkAop = true;

    /**
     * 是否开启网络aop,默认开启
     *
     * @param isOpenNetworkAop
     */
    public static void setOpenNetworkAop(boolean isOpenNetworkAop) {
        NetWorkStatistics.isOpenNetworkAop = isOpenNetworkAop;
    }

    public static void setNetWorkStatisticsListener(
            NetWorkStatisticsListener listener) {
        mListener = listener;
    }

    /**
     * 设置不需要打印统计的host或ip
     *
     * @param invalidHosts
     */
    public static void setInvalidHosts(String... invalidHosts) {
        if (invalidHosts == null) return;
        // Creates and seeds the map first; without this call invalidHostsMap could still be null
        // on the put below.
        getInvalidHostMap();
        for (String invalid : invalidHosts) {
            invalidHostsMap.put(invalid, true);
        }
    }

    /**
     * A null or empty host counts as invalid, so requests whose host can't be found are never
     * measured; a host not in the map reads as null and becomes false.
     */
    public static boolean isInvalidHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            Boolean isInValid = getInvalidHostMap().get(host);
            if (isInValid == null) {
                isInValid = false;
            }
            return isInValid;
        }
        return true;
    }

    private static Map<String, Boolean> invalidHostsMap;

    /**
     * Synchronized so that concurrent first calls create and seed a single map.
     */
    private static synchronized Map<String, Boolean> getInvalidHostMap() {
        if (invalidHostsMap == null) {
            invalidHostsMap = new ConcurrentHashMap<String, Boolean>();
            invalidHostsMap.put("uclog.printer", true);
            invalidHostsMap.put("collectionpv.melrilio.com", true);
            invalidHostsMap.put("2sckfkapi.melrilio.com", true);
            invalidHostsMap.put("119.29.29.29", true);
            // the log collectors ahanalytics.LogManager posts to: monitoring their posts logged each post again
            invalidHostsMap.put("collector.example", true);
            invalidHostsMap.put("errorlog.example", true);
        }
        return invalidHostsMap;
    }

    /**
     * 发送统计，此处可换成自己的统计请求
     *
     * @param bean
     */
    public static void statistics(NetWorkStatisticsBean bean) {
        if (bean == null) return;
        try {
            // respTime is in milliseconds, so time is in seconds and speed in KB/s: 2048 bytes
            // over 500 ms gives 2048 / 0.5 / 1024 = 4.00. With respTime 0 the division yields
            // Infinity, new BigDecimal throws, and upSpeed keeps its previous value.
            float time = (float) bean.respTime / 1000F;
            float speed = bean.upContentLength / time / 1024f;
            BigDecimal b = new BigDecimal(speed);
            bean.upSpeed = b.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .floatValue();
        } catch (Exception ex) {

        }
        try {
            // Same calculation for the download side, but over readTime and downContentLength.
            float time = (float) bean.readTime / 1000F;
            float speed = bean.downContentLength / time / 1024f;
            BigDecimal b = new BigDecimal(speed);
            bean.downSpeed = b.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .floatValue();
        } catch (Exception ex) {

        }
        Context context = AppHolder.getContext();
        if (context != null) {
            bean.net = NetworkUtils.getNetworkTypeName(context);
            bean.carrier = NetworkUtils.getSimOperatorName(context);
        }
        if (!TextUtils.isEmpty(LocationHelper.getInstance().getAddrStr())) {
            bean.add = LocationHelper.getInstance().getAddrStr();
        }
        bean.gps = LocationHelper.getInstance().getLat() + ","
                + LocationHelper.getInstance().getLng();
        bean.locIp = NetworkStatusHelper.getInstance().getIp();
        bean.dns = NetworkStatusHelper.getInstance().getDns();
        try {
            // disableHtmlEscaping keeps characters such as < and = literal in the JSON.
            String networkBean = new GsonBuilder().disableHtmlEscaping().create().toJson(bean);
            if (mListener != null) {
                mListener.setNetWorkStatisticsListener(networkBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void statisticsTimeout() {
        boolean isHttpReq = true;
        if (startNanos != 0) {
            long time = TimeUnit.NANOSECONDS.toMillis(System.nanoTime()
                    - startNanos);
            // Example: a previous call 10 s ago with a successful probe gives isHttpReq false; 20
            // s ago, or a failed probe, gives true.
            isHttpReq = !(baiduReqSuccess && time < 15 * 1000);
        }
        // Reset on every call, whether or not a probe is sent, so the 15-second window counts from
        // the latest timeout.
        startNanos = System.nanoTime();
        Log.d(tag, "statisticsTimeout start 1..." + " isHttpReq:" + isHttpReq);
        if (isHttpReq) {
            HttpRequest request = new HttpRequest("GET", URL_GET_M_BAIDU);
            request.setHttpRequestListener(new HttpRequest.ResponseListener() {

                @Override
                public void onSuccess(HttpRequest request, Object obj) {
                    Log.d(tag, "statisticsTimeout start 2...");
                    baiduReqSuccess = true;
                }

                @Override
                public void onError(HttpRequest request, HttpRequest.HttpError errInfo) {
                    baiduReqSuccess = false;
                    Log.d(tag, "statisticsTimeout start 3...");
                }

            });
            request.start();
        }
    }

}
