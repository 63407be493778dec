/*
 * Reads device and network values for ad requests and caches most of them in static fields, so
 * each is computed once per process. Android ID, AAID and MAC are also persisted through
 * AdvertSPHelper and read back from it before the system is asked. The lookups that reach the
 * system go through AdvertSDKConfig.getContext(), so that context has to be set before those
 * methods are called.
 */
package com.calbedor.advertsdk.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.calbedor.advertsdk.common.storage.AdvertSPHelper;

/**
 * 获取设备相关参数
 */

public class AdvertDeviceHelper {

    private static String android_id = null;
    private static String userAgent  = null;
    private static String aaid       = null;

    private static String density    = null;
    private static String os_ver     = null;

    private static String deviceBrand = null;
    private static String deviceModel = null;

    private static String sIMSI = null;
    private static String mac   = null;

    public static String getAndroid_ID() {
        // Consent is checked before the cache, so while it is off the method returns "" even if an
        // ID was already read.
        if (!AdvertSDKConfig.isUserAcceptAID) {
            return "";
        }

        if (android_id == null) {
            android_id = AdvertSPHelper.getString("ad_android_id", null);
            // Lookup order is memory, then preferences, then secure settings. A null from settings
            // is not stored, so the next call tries again.
            if (android_id == null) {
                android_id = Settings.Secure.getString(AdvertSDKConfig.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                if(android_id != null) {
                    AdvertSPHelper.setString("ad_android_id", android_id);
                }
            }
        }

        return android_id;
    }

    public static String getAAID() {
        // If the listener runs after this method returns, the first call yields null and a later
        // call sees the stored value. onError caches "" in memory only, so no further request is
        // made in this process; a successful id is also written to preferences.
        if (aaid == null) {
            aaid = AdvertSPHelper.getString("ad_aaid", null);
            if (aaid == null) {
                AdvertisingIdClient.getAdvertisingId(AdvertSDKConfig.getContext(), new AdvertisingIdClient.AIDListener() {
                    @Override
                    public void onSuccess(String id) {
                        aaid = id;
                        if(aaid != null) {
                            AdvertSPHelper.setString("ad_aaid", aaid);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        aaid = "";
                    }
                });
            }
        }

        return aaid;
    }

    /**
     * 屏幕密度
     */
    public static String getDensity() {
        if (density == null) {
            // Formatted with String.valueOf(float), so a density of 3 gives "3.0".
            density = String.valueOf(AdvertSDKConfig.getContext().getResources().getDisplayMetrics().density);
        }
        return density;
    }

    public static String getOS_VER() {
        if (os_ver == null) {
            // Spaces are removed and a null value becomes ""; brand and model below follow the
            // same rule, e.g. "Some Brand" becomes "SomeBrand".
            os_ver = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE.replace(" ", "") : "";
        }
        return os_ver;
    }

    public static String getDeviceBrand() {
        if (deviceBrand == null) {
            deviceBrand = Build.BRAND != null ? Build.BRAND.replace(" ", "") : "";
        }
        return deviceBrand;
    }

    public static String getDeviceModel() {
        if (deviceModel == null) {
            deviceModel = Build.MODEL != null ? Build.MODEL.replace(" ", "") : "";
        }
        return deviceModel;
    }

    public static int getScreenWidth() {
        // Width and height are read on every call rather than cached, so they follow the current
        // configuration, such as rotation.
        return AdvertSDKConfig.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AdvertSDKConfig.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取MAC地址
     */
    public static String getMAC() {
        // Empty counts as missing, so an empty MAC is never cached or stored. Because
        // getMACAddress returns "", each call rereads preferences and returns "" unless a value
        // was stored there.
        if (mac == null || "".equals(mac)) {
            mac = AdvertSPHelper.getString("ad_mac", null);

            if (mac == null || "".equals(mac)) {
                mac = getMACAddress();

                if (mac != null && !"".equals(mac)) {
                    AdvertSPHelper.setString("ad_mac", mac);
                }
            }

        }
        return mac;
    }

    /**
     * 获取运营商，固定返回"0"
     * @return 运营商标识
     */
    @SuppressLint("MissingPermission")
    public static synchronized String getNetProvider() {
        return "0";
    }

    /**
     * 获取MAC地址，固定返回空字串
     * @return 当前mac地址
     */
    public static synchronized String getMACAddress(){
        return "";
    }

    /**
     * 获取当前网络，不申请权限。 1 wifi 2 2G 3 3G 4 4G 0 unknown
     * @return 当前网络状况
     */
    public static synchronized String getNetWorkMode() {
        String netType = "0";
        try {
            // Any exception, including a missing context or service, is swallowed and leaves the
            // default "0".
            ConnectivityManager connMgr = (ConnectivityManager) AdvertSDKConfig.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            // Wi-Fi is decided by network type before the subtype is looked at; an active network
            // that is not available stays "0".
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "1";
            } else if (info != null && info.isAvailable()) {
                int subtype = info.getSubtype();
                // Example: EDGE gives "2" and HSPA gives "3"; unlisted subtypes fall to "0".
                switch (subtype) {
                case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
                case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
                case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
                case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
                case android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
                    netType = "2";
                    break;
                case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
                case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A:
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSPA:
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA:
                case android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
                case 12:
                case android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD:
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
                    netType = "3";
                    break;
                case 13:
                    netType = "4";
                    break;
                default:
                    netType = "0";
                    break;
                }
            }
        } catch (Exception e) {
        }
        return netType;
    }

    public static synchronized String getOri() {
        String ori;
        WindowManager wm = (WindowManager) AdvertSDKConfig.getContext().getSystemService(Context.WINDOW_SERVICE);
        // A missing window manager or display reports "0" instead of failing.
        if (wm == null) {
            return "0";
        }
        Display display = wm.getDefaultDisplay();
        if (display == null) {
            return "0";
        }
        // Rotation value 1 maps to "270" and 3 maps to "90"; 2 maps to "180", and 0 or any other
        // value maps to "0".
        switch (display.getRotation()) {
        case 1:
            ori = "270";
            break;
        case 2:
            ori = "180";
            break;
        case 3:
            ori = "90";
            break;
        case 0:
        default:
            ori = "0";
            break;
        }
        return ori;
    }

    /**
     * 手机网络是否可用
     * @return 网络是否可用
     */
    public static boolean netIsAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) AdvertSDKConfig.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        // True only when an active network exists and reports itself available.
        return info != null && info.isAvailable();
    }

    public static String getUserAgent() {
        if (userAgent == null || "".equals(userAgent)) {
            // The first call, or any call after an empty result, builds a WebView only to read its
            // default user agent string, so it carries the cost and threading rules of creating a
            // WebView.
            userAgent = new WebView(AdvertSDKConfig.getContext()).getSettings().getUserAgentString();
        }

        return userAgent;
    }

}
