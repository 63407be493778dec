/*
 * Collects app, device, screen and network details for analytics reporting, mostly through Android
 * system services and package info. buildSystemInfo calls most of the other getters and joins
 * their results into newline-separated "key:value" text. getMobile, getProvider and getDeviceId
 * return "" unless READ_PHONE_STATE is granted. getDeviceId keeps its result through SpConfig, and
 * the cached package name in sAppName names the folder used by getAppCacheDir.
 */
package com.calbedor.analytics.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public final class Utils {
    /**
     * Cached package name. Empty means it has not been read yet. Once filled from a non-null
     * context it is never reset.
     */
    private static String sAppName = "";

    /**
     * Returns <external storage root>/<package name>/<subDir>, for example .../com.app/logs for
     * subDir "logs", and creates any missing folders. The mkdirs result is ignored, so the
     * returned File may not exist. Returns null when external storage is not mounted.
     */
    public static File getAppCacheDir(Context context, String subDir) {
        if (sdAvailible()) {
            File sd = Environment.getExternalStorageDirectory();
            File dir = new File(sd, getAppName(context));
            File file = new File(dir, subDir);
            file.mkdirs();
            return file;
        } else {
            return null;
        }
    }

    /**
     * Only the exact MEDIA_MOUNTED state counts, so storage mounted read-only reports false.
     */
    public static boolean sdAvailible() {
        String status = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(status);
    }

    public static String encrypt(String info) {
        return info;
    }

    /**
     * Output begins with a newline and a header line, and every value line ends with a newline.
     * The "imei" line holds getDeviceId and the "imsi" line holds getProvider. A null value, such
     * as a missing line number, is appended as the text "null".
     */
    public static String buildSystemInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append("#-------system info-------");
        sb.append("\n");
        sb.append("version-name:").append(getVersionName(context));
        sb.append("\n");
        sb.append("version-code:").append(getVersionCode(context));
        sb.append("\n");
        sb.append("system-version:").append(getSystemVersion(context));
        sb.append("\n");
        sb.append("model:").append(getModel(context));
        sb.append("\n");
        sb.append("density:").append(getDensity(context));
        sb.append("\n");
        sb.append("imei:").append(getDeviceId(context));
        sb.append("\n");
        sb.append("screen-height:").append(getScreenHeight(context));
        sb.append("\n");
        sb.append("screen-width:").append(getScreenWidth(context));
        sb.append("\n");
        sb.append("unique-code:").append(getUniqueCode(context));
        sb.append("\n");
        sb.append("mobile:").append(getMobile(context));
        sb.append("\n");
        sb.append("imsi:").append(getProvider(context));
        sb.append("\n");
        sb.append("isWifi:").append(isWifi(context));
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Joins the device id and the Wi-Fi MAC with an underscore, for example "abc123xyz0" and
     * "02:00:00:00:00:00" give "abc123xyz0_02:00:00:00:00:00". Without phone permission the id is
     * "", so the result starts with "_". A null MAC becomes "null" through string concatenation.
     */
    public static String getUniqueCode(Context context) {
        if (context == null) {
            return null;
        } else {
            String imei = getDeviceId(context);
            String code = "";
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            code += imei + "_" + info.getMacAddress();
            return code;
        }
    }


    /**
     * True only when an active network exists and its type is TYPE_WIFI. No active network, or a
     * null context, gives false.
     */
    public static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns "" without READ_PHONE_STATE. Otherwise it returns the telephony line number, which
     * may be null or empty.
     */
    public static String getMobile(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String mobile = mTelephonyManager.getLine1Number();
        // drop the 3-character country prefix from 14-character numbers
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 14) {
            // Example: "+0012345678901" has 14 characters and becomes "12345678901". Numbers of
            // any other length are returned unchanged.
            mobile = mobile.substring(3, mobile.length());
        }
        return mobile;
    }

    /**
     * Returns "" without READ_PHONE_STATE. Otherwise it returns the subscriber id exactly as
     * TelephonyManager reports it, including null.
     */
    public static String getProvider(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = mTelephonyManager.getSubscriberId();
        return imsi;
    }

    /**
     * Tries each source in order: the stored id, the telephony device id, a UUID built from the
     * MAC, a UUID built from ANDROID_ID, and finally a random UUID. Each candidate must pass
     * udidIsNull before it is used. The method is synchronized so that concurrent first calls
     * cannot each create and store a different random id. The permission check runs before the
     * stored id is read, so without permission the result is "" even if an id was saved earlier.
     */
    public static synchronized String getDeviceId(Context context) {
        String deviceId;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        deviceId = SpConfig.getDeviceId(context);
        if (udidIsNull(deviceId)) {
            TelephonyManager mTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = mTelephonyManager.getDeviceId();
            if (udidIsNull(deviceId)) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                String mac_address = wm.getConnectionInfo().getMacAddress();
                // nameUUIDFromBytes is deterministic, so the same MAC always gives the same
                // 36-character id, which passes the length test.
                if (mac_address != null && mac_address.length() > 0) {
                    try {
                        deviceId = UUID.nameUUIDFromBytes(mac_address.getBytes("utf8")).toString();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Reached when there is no MAC or the MAC-derived id was rejected.
                if (udidIsNull(deviceId)) {
                    deviceId = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    // A usable ANDROID_ID is hashed into a name UUID. Otherwise a random UUID is
                    // used, and storing it below keeps it stable across later calls.
                    if (udidIsNull(deviceId)) {
                        deviceId = UUID.randomUUID().toString();
                    } else {
                        try {
                            deviceId = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // A candidate that fails the check is still returned but is not stored, so the next
            // call repeats the whole lookup.
            if (!udidIsNull(deviceId)) {
                SpConfig.saveDeviceId(context, deviceId);
            }
        }
        return deviceId;
    }

    // rejects empty, too short and known bogus device ids
    private static boolean udidIsNull(String udid) {
        // Apart from the exact match on the first literal, these are substring tests, so any id
        // that contains a listed sequence is rejected. Any id shorter than 10 characters is also
        // rejected.
        return udid == null || "".equals(udid) || udid.length() < 10
                || "9774d56d682e549c".equals(udid) || udid.contains("0000000000")
                || udid.contains("Unknown") || udid.contains("004999010640000")
                || udid.contains("868331011551876") || udid.contains("359040051295833")
                || udid.contains("111111111111111") || udid.contains("353627050361057")
                || udid.contains("812345678912345") || udid.contains("352315050191630")
                || udid.contains("864350015422151") || udid.contains("865407010000009")
                || udid.contains("353166053952349") || udid.contains("860407005068909");
    }

    /**
     * Width and height are in pixels, read from the context's resource display metrics. The
     * context must be non-null.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * The context is unused. The result is the OS release string.
     */
    public static String getSystemVersion(Context context) {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getModel(Context context) {
        // Spaces are removed, so "Model X 1" becomes "ModelX1". A null model gives "unknown".
        return Build.MODEL != null ? Build.MODEL.replace(" ", "") : "unknown";
    }

    /**
     * Returns the logical density scale factor, for example 2.0 on a 320 dpi screen, where 160 dpi
     * is 1.0.
     */
    public static float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Returns "" if the package cannot be found. It may also return null when the package declares
     * no version name.
     */
    public static String getVersionName(Context context) {
        String versionName;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        return versionName;
    }

    /**
     * 获取应用包名（缓存）
     */
    public static String getAppName(Context context) {
        // If the first call has a null context, it returns "" and leaves the cache empty, so a
        // later call can still fill it.
        if (!TextUtils.isEmpty(sAppName)) {
            return sAppName;
        }
        if (context != null) {
            sAppName = context.getPackageName();

        }
        return sAppName;
    }

    /**
     * Falls back to 1 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 1;
        }
        return versionCode;
    }

}
