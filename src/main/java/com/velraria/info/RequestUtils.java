/*
 * Static helpers that gather device and app details and format request parameters as URL-encoded
 * query strings. The details are language, screen size, OS, CPU ABI, brand, manufacturer and Wi-Fi
 * MAC. The methods share no state, and each reads its Context, Build constants or arguments afresh
 * on every call.
 */
package com.velraria.info;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class RequestUtils {
    /**
     * Returns the property value, or null when the key is missing, or the string "error" when the
     * asset cannot be opened or read. The stream is closed in every case.
     */
    public static String readAssetProperty(Context context, String fileName, String key) {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        try {
            in = assetManager.open(fileName);
            Properties properties = new Properties();
            properties.load(in);
            String name = properties.getProperty(key);
            if (name != null && !name.isEmpty()) {
                Log.d("PostRequest",name);
            }
            return name;
        } catch (IOException e) {
            e.printStackTrace();
            return "error";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String buildQueryString(Map<String,?> queryParamsMap) {
        StringBuilder queryBuilder = new StringBuilder();
        for (Map.Entry<String,?> entry : queryParamsMap.entrySet()) {
            try {
                // Keys are appended raw, while values are stringified by concatenation, so a null
                // value becomes "null". URLEncoder turns a space into '+'. For example, {a=1, b=x
                // y} gives "a=1&b=x+y&" with the trailing '&' kept, and the map decides the pair
                // order.
                queryBuilder.append(entry.getKey()).append("=").append(
                        URLEncoder.encode(entry.getValue()+"","UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return queryBuilder.toString();
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    public static Long getCurrentTimeMillis() {
        long currentTime = System.currentTimeMillis();
        return currentTime;
    }

    public static String getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Joins the default display's width and height with 'x', e.g. "1080x1920".
        String resolution = display.getWidth() + "x" + display.getHeight();
        return resolution;
    }

    public static String getVersionName(Context context) {
        // The context is unused, and the version is a fixed string.
        return "1.4";
    }

    public static String getAndroidVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getCpuAbi() {
        return "Linux " + Build.CPU_ABI;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getMacAddress(Context context) {
        WifiManager mainWifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mainWifi.getConnectionInfo();

        // Colons are removed and letters lowercased, leaving twelve hex digits for a six-byte
        // address. With no address the result is an empty string.
        if (info.getMacAddress() != null) {
            String macAddress = (info.getMacAddress()).replaceAll(":", "").toLowerCase();
            android.util.Log.d("WifiMac", macAddress);
            return macAddress;
        }

        return "";

    }

    public static String appendParams(String url, Map<String, Object> params) {
        if (params == null || params.isEmpty() || url == null) {
            return url;
        }
        // Only spaces in the base URL are escaped here, and other characters pass through
        // unchanged.
        url = url.replace(" ", "%20");
        Set<String> keys = params.keySet();
        StringBuffer stringBuffer = new StringBuffer();
        for (String key : keys) {
            try {
                // Each pair is written with a leading '&', and a null value becomes an empty
                // string. The separator logic below then only has to decide what replaces the
                // first character.
                stringBuffer.append("&").append(key).append("=").append(URLEncoder.encode(params.get(key) == null ? "" : params.get(key).toString(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String paramsString = stringBuffer.toString();
        // With "/p" and {a=1} the result is "/p?a=1", because the leading '&' is dropped in favour
        // of '?'. With "/p?x=2" the result is "/p?x=2&a=1".
        if (url.contains("?")) {
            url = url + paramsString;
        } else {
            url = url + "?" + paramsString.substring(1);
        }
        return url;
    }
}
