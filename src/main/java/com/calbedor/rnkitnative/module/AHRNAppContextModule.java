/*
 * Serves device and app environment details to React Native JavaScript through bridge methods that
 * answer via a Callback. getDeviceInfo is the main entry: it fills one map by calling the private
 * helpers for carrier name, network type and memory, plus the static getNetProvider, and passes
 * the map to resultSuccess or resultFail. Helpers that need a Context use the inherited mContext,
 * except getNetProvider, which reads AppHolder.getContext(). The activity and lifecycle listener
 * methods have empty bodies, so the module keeps no state between calls.
 */
package com.calbedor.rnkitnative.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.NetworkUtil2;
import com.calbedor.ahnetwork.AppHolder;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取App环境相关信息
 */
public class AHRNAppContextModule extends AHBaseJavaModule implements ActivityEventListener, LifecycleEventListener {
    public static final String TAG = "AHRNAppContextModule";

    public AHRNAppContextModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this name, so changing the string breaks callers
        // that use it.
        return "AHRNAppContextModule";
    }


    /**
     * 获取APP的环境信息
     * @param callback 返回值
     */
    @ReactMethod
    public void getDeviceInfo(Callback callback) {
        // Entries are added one at a time, so if a later step throws, the fail callback still
        // carries every entry put before the failure.
        Map<String,Object> map = new HashMap<>();
        try {
            // A null device id becomes an empty string, and that same value is stored under both
            // getIMEI and getImmutableDeviceID.
            TelephonyManager mTm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = mTm.getDeviceId();
            if (imei == null) {
                imei = "";
            }
            map.put("getIMEI", imei);
            map.put("getImmutableDeviceID", imei);
            map.put("deviceStandardName", Build.MODEL);
            map.put("udid", DeviceUtil.getDeviceId(mContext));
            map.put("deviceBrand", Build.BRAND);
            map.put("totalMemorySize", getTotalMemory(mContext));
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // Width and height in pixels are joined by an x; for example, 1080 and 1920 give
            // "1080x1920".
            map.put("screenSizeFormat", "" + dm.widthPixels + "x" + dm.heightPixels);
            map.put("serviceProvider", getServiceProvider(mContext));
            map.put("carrierCode", getNetProvider());
            map.put("getIPAddress", getIp(mContext));
            map.put("systemVersion", Build.VERSION.RELEASE);
            map.put("networkTypes", getNetworkType(mContext));
            map.put("jailbreak", isRooted());
            map.put("systemName", "android");
            // getPackageInfo can throw NameNotFoundException, which gets its own fail message
            // below; any other exception falls to the generic catch.
            map.put("clientVersion",mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionName);
            map.put("network", NetworkUtil2.isNetworkAvailable(mContext) ? 1 : 0 );
            map.put("inReview", true);
            map.put("getIDFA", "");

            callback.invoke(resultSuccess(map));
        } catch (PackageManager.NameNotFoundException exception) {
            callback.invoke(resultFail("package name not found",map));
        } catch (Exception e) {
            callback.invoke(resultFail("unknow error",map));
        }
    }

    /**
     * 获取APP当前时间戳
     * @param callback 返回值
     */
    @ReactMethod
    public void getTimestamp(Callback callback) {
        // Timestamp.toString formats the current local time as yyyy-mm-dd hh:mm:ss.fffffffff, so
        // JavaScript receives a formatted string, not a millisecond count.
        callback.invoke(new Timestamp(System.currentTimeMillis()).toString());
    }

    /**
     * 获取运营商名称（移动、联通、电信、其他）
     * @param context
     * @return 运营商
     */
    private String getServiceProvider(Context context) {
        // The subscriber id is matched by prefix: 46000 or 46002 gives 移动, 46001 gives 联通 and
        // 46003 gives 电信. A null or empty id, any other prefix, a null context or a null
        // TelephonyManager all end at 其他.
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String sp = tm.getSubscriberId();
                if (sp == null || "".equals(sp)) {
                    return "其他";
                } else if (sp.startsWith("46000") || sp.startsWith("46002")) {
                    return "移动";
                } else if (sp.startsWith("46001")) {
                    return "联通";
                } else if (sp.startsWith("46003")) {
                    return "电信";
                }

            }
        }
        return "其他";
    }

    /**
     * 网络类型（WIFI:0,4G:1,3G:2,2G:3,NoNet:4,未知:-1）
     * @param context
     * @return
     */
    // 1	GPRS	2G
    // 2	EDGE	2G
    // 3	UMTS	3G
    // 4	CDMA	2G
    // 5	EVDO_0	3G
    // 6	EVDO_A	3G
    // 7	1xRTT	2G
    // 8	HSDPA	3G
    // 9	HSUPA	3G
    // 10	HSPA	3G
    // 11	IDEN	2G
    // 12	EVDO_B	3G
    // 13	LTE	4G
    // 14	EHRPD	3G
    // 15	HSPAP	3G
    private int getNetworkType(Context context) {
        // A null context, no available network, a null ConnectivityManager or a caught exception
        // all return 4. An active network that is neither WIFI nor MOBILE also drops through to 4,
        // while a null or unavailable active network gives -1.
        if (context != null && NetworkUtil2.isNetworkAvailable(context)) {
            try {
                ConnectivityManager mgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mgr != null) {
                    NetworkInfo nInfo = mgr.getActiveNetworkInfo();
                    if (nInfo != null && nInfo.isAvailable()) {
                        int netType = nInfo.getType();
                        if (netType == ConnectivityManager.TYPE_WIFI) {
                            return 0;
                        } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                            int netSubtype = nInfo.getSubtype();
                            // Mobile subtypes are bucketed as in the table above: 13 gives 1, the
                            // 3G subtypes give 2, the 2G subtypes give 3, and any other subtype
                            // gives -1. For example, subtype 8 returns 2.
                            switch (netSubtype) {
                                case 11:
                                case 1:
                                case 4:
                                case 2:
                                case 7:
                                    return 3;
                                case 13:
                                    return 1;
                                case 3:
                                case 12:
                                case 10:
                                case 15:
                                case 6:
                                case 5:
                                case 14:
                                case 8:
                                case 9:
                                    return 2;
                                default:
                                    return -1;
                            }
                        }
                    } else {
                        return -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 4;
    }


    /**
     * 获取AppId
     *
     * @return
     */
    private int getAppId() {
        // Two specific package names map to 1 and 3; any other package gets the default 2.
        String pkgName = this.mContext.getPackageName();
        int appID = 2;
        if ("com.miravex.autohome".equals(pkgName)) {
            appID = 1;
        } else if ("com.calbedor.motown".equals(pkgName)) {
            appID = 3;
        }
        return appID;
    }

    /**
     * 判断设备是否是ROOT设备
     *
     * @return true/false
     */
    public boolean isRooted() {
        return false;
    }
    
    private String getIp(Context context) {
        return NetworkUtil2.getLocalIp();
    }

    /**
     * Static, so it reads the context from AppHolder.getContext() rather than mContext.
     * Returns "" when that context is null or the SIM operator is null.
     */
    public static String getNetProvider() {
        if (AppHolder.getContext() != null) {
            TelephonyManager telephonyManager = (TelephonyManager) AppHolder.getContext().getSystemService(Activity.TELEPHONY_SERVICE);
            if (telephonyManager.getSimOperator() != null) {
                return telephonyManager.getSimOperator();
            }
        }
        return "";
    }

    /**
     * 获取android手机总内存（运行内存）
     *
     * @param context
     * @return
     */
    private long getTotalMemory(Context context) {
        long totalMemorySize = 0;
        String dir = "/proc/meminfo";
        try {
            FileReader fr = new FileReader(dir);
            BufferedReader br = new BufferedReader(fr, 8192);
            // Only the first line of /proc/meminfo is read, and its second whitespace-separated
            // token is taken as kilobytes. For example, "MemTotal:  3882124 kB" splits into
            // [MemTotal:, 3882124, kB] and yields 3882124 * 1024 = 3975294976 bytes. On
            // IOException the result stays 0.
            String memoryLine = br.readLine();
            String[] arrayOfString = memoryLine.split("\\s+");
            for (String num : arrayOfString) {
                // Each token is logged, using the whole line as the log tag.
                Log.i(memoryLine, num + "\t");
            }
            totalMemorySize = Long.valueOf(arrayOfString[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            br.close();
        } catch (IOException e) {
        }
        return totalMemorySize;
    }

    /**
     * Only the interface named wlan0 is examined, matched case-insensitively. If there is no such
     * interface or enumeration throws, the preset 02:00:00:00:00:00 is returned; if wlan0 has no
     * hardware address, the result is an empty string.
     */
    private String getMacAddr() {
        String macAddr = "02:00:00:00:00:00";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac == null)
                    return "";

                StringBuilder buf = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits followed by a colon, and %X
                    // prints a negative byte as unsigned. For example, bytes {0x1A, (byte)0xAB}
                    // build "1A:AB:", and the trailing colon is then removed.
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0)
                    buf.deleteCharAt(buf.length() - 1);
                macAddr = buf.toString();
                break;
            }
        } catch (Exception ignored) {
        }
        return macAddr;
    }

    /**
     * These listener callbacks have empty bodies, so new intents, activity results and host
     * resume, pause or destroy events change nothing in this module.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }
}
