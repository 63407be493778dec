package com.quaroria.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Device values and URL helpers of the tracking requests.
 */
public final class SdkUtils {

    private SdkUtils() {
    }

    /** The CPU ABI the device runs. */
    public static String getLinuxCPU() {
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getAndoridOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** e.g. "zh-CN". */
    public static String getLanguage(Context context) {
        Locale l = context.getResources().getConfiguration().locale;
        return l.getLanguage() + (l.getCountry().length() > 0 ? "-" + l.getCountry() : "");
    }

    /** "width*height" in pixels. */
    public static String getDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * Apps cannot read the hardware MAC address since Android 6; the ANDROID_ID stands in as the
     * device's local identifier.
     */
    public static String getLocalMac(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** "k1=v1&k2=v2&", URL encoded, each pair followed by '&'. */
    public static String urlParamsEncode(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"))
                        .append('&');
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** The URL with the params appended as its query. */
    public static String splitJoint(String url, Map<String, ?> params) {
        String query = urlParamsEncode(params);
        if (query.endsWith("&")) {
            query = query.substring(0, query.length() - 1);
        }
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
