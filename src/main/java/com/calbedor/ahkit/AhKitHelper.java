package com.calbedor.ahkit;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

/**
 * The kit's request helpers as the React Native network module calls them: the headers that
 * BaseRequest puts on every request, and signing, all done by {@link ApiParams}.
 */
public class AhKitHelper extends ApiParams {

    public static String getSign(Context context, Map<String, String> params) {
        return computeSign(context, params);
    }

    public static TreeMap<String, String> signParams(Context context, TreeMap<String, String> params, String url) {
        return signParamsForUrl(context, params, url);
    }

    /** The device's udid and device id. */
    public static void addDeviceHeaders(Context context, Map<String, String> headers) {
        addUdid(context, headers);
        addDeviceId(context, headers);
    }

    /** The app's base parameters (version, platform...). */
    public static void addAppHeaders(Context context, Map<String, String> headers) {
        addBaseParams(context, headers);
    }

    /** A fresh trace id per request. */
    public static void addSecurityHeaders(Map<String, String> headers) {
        addTraceId(headers);
    }

    /** The site's cookie. */
    public static void addCommonHeaders(Map<String, String> headers) {
        addCookie(headers);
    }

    /** The signed-in user's key. */
    public static void addUserHeaders(Context context, Map<String, String> headers) {
        addUserKey(context, headers);
    }
}
