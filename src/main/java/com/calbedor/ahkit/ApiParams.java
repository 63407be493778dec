/*
 * Builds the signed parameter maps and common header values for network requests. A caller passes
 * a TreeMap to signParams, signParamsForUrl or signParamsOptional. Each of these adds the app's
 * base parameters, then, depending on the variant, the user key, udid and device id. Last, it
 * computes a signature over every entry in key order and stores it under _sign. The signature
 * wraps the entries between two copies of a sign part that is fetched from CheckSignUtil and
 * cached in static fields, while a map carrying the newDomain key is signed by CheckSignUtil
 * directly. BaseRequest also uses the add* helpers to fill request headers.
 */
package com.calbedor.ahkit;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.calbedor.ahkit.utils.AppInfoUtil;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.SharedPrefsUtil;
import com.calbedor.ahkit.utils.EncryptUtil;
import com.calbedor.ahkit.utils.UserInfoUtil;
import com.calbedor.ahkit.jni.CheckSignUtil;
import com.calbedor.ums.common.CommonUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 网络请求生成签名以及相关 Header 所需参数工具类
 */
public class ApiParams {

    /**
     * 不附加用户及设备参数的域名
     */
    public static final String[] TRUSTED_HOSTS = {
            "rn.example"
    };
    /**
     * Static list shared by the whole process; addDomain appends without checking for duplicates,
     * and getDomains returns this same list rather than a copy.
     */
    private static ArrayList<String> domainList = new ArrayList<String>();

    public static void addDomain(String host) {
        domainList.add(host);
    }

    public static ArrayList<String> getDomains() {
        return domainList;
    }

    /**
     * App ID
     */
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String PERSONALIZED_PUSH_KEY = "personalizedpush";
    private static final String APP_ID_KEY = "_appid";
    public static final String DEVICE_ID_KEY = "main_deviceid";
    public static final String NEW_DOMAIN_KEY = "newDomain";
    private static final String CHANNEL_ID_KEY = "channelid";
    private static final String APP_VERSION_KEY = "appversion";
    private static final String SIGN_KEY = "_sign";
    private static final String UDID_KEY = "udid";
    private static final String USER_KEY_KEY = "userkey";
    private static final String COOKIE_KEY = "Cookie";

    // 从 CheckSignUtil 取得后缓存的签名分段
    private static String signPart = "";
    private static String keyPart = "";

    /**
     * Holds the key from CheckSignUtil.get3desKey once a non-empty value has been returned; while
     * it is empty, each getDesKey call asks again.
     */
    private static String desKey = "";

    /**
     * Loads both sign parts on demand; while loading fails, keyPart stays empty and every call
     * retries.
     */
    public static String getKeyPart(Context context) {
        if (TextUtils.isEmpty(keyPart)) {
            loadSignParts(context);
        }
        return keyPart;
    }

    public static String getDesKey(Context context) {
        if (TextUtils.isEmpty(desKey)) {
            desKey = CheckSignUtil.get3desKey(context);
        }
        return desKey;
    }

    public static String getSignPart(Context context) {
        if (TextUtils.isEmpty(signPart)) {
            loadSignParts(context);
        }
        return signPart;
    }

    /**
     * 提取分离的 Sign
     *
     * @return signParts[0] = signPart; signParts[1] = keyPart
     */
    private static String[] loadSignParts(Context context) {
        // The split result is cached only when it has exactly two parts, e.g. "s|k" gives signPart
        // s and keyPart k; an empty result, any other part count or an exception leaves both
        // caches empty, so the next getter call loads again. getKeyPart and getSignPart ignore the
        // returned array.
        String signParts[] = new String[2];
        try {
            String result = CheckSignUtil.checkSign(context);
            if (TextUtils.isEmpty(result)) {
                return signParts;
            }
            // The bar is escaped because split takes a regular expression, where a bare | would
            // split between every character.
            signParts = result.split("\\|");
            if (signParts != null && signParts.length == 2) {
                signPart = signParts[0];
                keyPart = signParts[1];
            }
        } catch (Exception e) {
        }
        return signParts;
    }

    /**
     * All four parameter groups are added before the signature is computed, so the signature
     * covers them; the caller's map is changed in place and returned, and a null map gives null.
     */
    public static TreeMap<String, String> signParams(Context context, TreeMap<String, String> params) {
        if (params == null) {
            return null;
        }
        addBaseParams(context, params);
        addUserKey(context, params);
        addUdid(context, params);
        addDeviceId(context, params);
        String sign = computeSign(context, params);
        // Stored after computing, so the signature of a fresh map does not cover the _sign entry
        // itself.
        params.put(SIGN_KEY, sign);
        return params;
    }

    /**
     * Works like signParams, except that the user key, udid and device id are added only when
     * shouldSignUrl allows it for the URL's host.
     */
    public static TreeMap<String, String> signParamsForUrl(Context context, TreeMap<String, String> params, String url) {
        if (params == null) {
            return null;
        }
        addBaseParams(context, params);
        if (shouldSignUrl(url)) {
            addUserKey(context, params);
            addUdid(context, params);
            addDeviceId(context, params);
        }
        String sign = computeSign(context, params);
        params.put(SIGN_KEY, sign);
        return params;
    }

    public static boolean shouldSignUrl(String url) {
        boolean result = true;
        if (!TextUtils.isEmpty(url)) {
            try {
                String host = new URL(url).getHost();
                if (!TextUtils.isEmpty(host) && Arrays.asList(TRUSTED_HOSTS).contains(host)) {
                    result = false;
                }
            } catch (MalformedURLException e) {
            }
        }
        return result;
    }

    /**
     * 检测是否需要加上udid，deviceId
     */
    public static TreeMap<String, String> signParamsOptional(Context context, boolean isHttps, TreeMap<String, String> params) {
        // Unlike signParams, this never adds the user key; isHttps alone decides whether the udid
        // and device id are added.
        if (params == null) {
            return null;
        }
        addBaseParams(context, params);
        if (isHttps) {
            addUdid(context, params);
            addDeviceId(context, params);
        }
        String sign = computeSign(context, params);
        params.put(SIGN_KEY, sign);
        return params;
    }


    protected static void addBaseParams(Context context, Map<String, String> params) {
        String channelId = AppInfoUtil.getChannel(context);
        String appversion = AppInfoUtil.getVersionName(context);
        // These four puts overwrite any caller value under the same key, so callers cannot supply
        // their own app id, channel or version.
        params.put(APP_ID_KEY, APP_ID);
        params.put(CHANNEL_ID_KEY, channelId);
        params.put(APP_VERSION_KEY, appversion);
        // 是否接收个性化推送标识，参数值：0-不接收个性化推送消息，1-接收个性化推送消息，默认值为1
        params.put(PERSONALIZED_PUSH_KEY, String.valueOf(getPersonalizedPush(context)));
    }

    /**
     * 设置是否接收个性化推送
     *
     * @param value value值：0-不接收个性化推送消息，1-接收个性化推送消息
     */
    public static void setPersonalizedPush(Context context, int value) {
        SharedPrefsUtil.putInt(context, "usedcar_pre", PERSONALIZED_PUSH_KEY, value);
    }

    /**
     * 获取设置：是否接收个性化推送
     *
     * @return value值：0-不接收个性化推送消息，1-接收个性化推送消息
     */
    public static int getPersonalizedPush(Context context) {
        // Reads the same preference file and key that setPersonalizedPush writes.
        return SharedPrefsUtil.getInt(context, "usedcar_pre", PERSONALIZED_PUSH_KEY, 1);
    }

    /**
     * Each call puts a new random UUID with a fixed prefix under traceid, so every request gets a
     * distinct id; a null map is ignored.
     */
    public static void addTraceId(Map<String, String> params) {
        if (params != null) {
            params.put("traceid", "2scappandroid_" + UUID.randomUUID().toString());
        }
    }

    public static void addCookie(Map<String, String> params) {
        String[] domains = new String[]{
                ".portal.example",
                ".site.example"
        };
        String cookie = CookieManager.getInstance().getCookie("http://" + domains[1]);
        if (!TextUtils.isEmpty(cookie)) {
            params.put(COOKIE_KEY, cookie);
        }
    }

    public static <M extends Map<String, String>> M addUdid(Context context, M params) {
        // Without the hidden 3DES key the udid is null; like the user key and cookie, it is then left out.
        String udid = generateUdid(context);
        if (udid != null) {
            params.put(UDID_KEY, udid);
        }
        return params;
    }

    /**
     * Null or empty maps give false; otherwise only the key's presence counts, whatever its value.
     */
    public static boolean hasNewDomain(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return false;
        }
        return params.containsKey(NEW_DOMAIN_KEY);
    }

    /**
     * Always puts the key, taking the id from CommonUtil rather than from the DeviceUtil source
     * that generateUdid uses.
     */
    public static void addDeviceId(Context context, Map<String, String> params) {
        params.put(DEVICE_ID_KEY, CommonUtil.getDeviceId(context));
    }

    /**
     * An empty or missing user key is left out instead of being sent as an empty value.
     */
    public static void addUserKey(Context context, Map<String, String> params) {
        String userKey = UserInfoUtil.getUserKey(context);
        if (!TextUtils.isEmpty(userKey)) {
            params.put(USER_KEY_KEY, userKey);
        }
    }

    /**
     * Joins the device id, System.nanoTime and the user id with bars, e.g. d|123456|42, then
     * encrypts the text; because of the time part, repeated calls normally produce different
     * udids.
     */
    public static synchronized String generateUdid(Context context) {
        StringBuilder builder = new StringBuilder();
        long userid = UserInfoUtil.getUserId(context);
        builder.append(DeviceUtil.getDeviceId(context)).append("|").append(System.nanoTime()).append("|").append(userid);

        return EncryptUtil.encrypt(context, builder.toString());
    }

    /**
     * Concatenates each key directly followed by its value, in the map's iteration order. With a
     * TreeMap that order is by key, so _appid comes before appversion, because '_' sorts before
     * lowercase letters. A null map gives an empty string.
     */
    public static String computeSign(Context context, Map<String, String> params) {
        if (params == null) {
            return "";
        }
        if (hasNewDomain(params)) {
            // Removing the flag here also removes it from the caller's map, so it is neither
            // signed nor sent. This branch leaves out the sign part and does not upper-case
            // CheckSignUtil's result.
            params.remove(NEW_DOMAIN_KEY);
            StringBuilder domainSign = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                domainSign.append(param.getKey() + param.getValue());
            }
            String sign = CheckSignUtil.signParam(context, domainSign.toString());
            return sign;
        }

        StringBuilder builder = new StringBuilder();
        // Default form is signPart + k1v1k2v2... + signPart, hashed and upper-cased; e.g. signPart
        // S with entries {a=1, b=2} hashes the text Sa1b2S. If the sign part could not be loaded,
        // both ends are empty.
        builder.append(getSignPart(context));
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.append(param.getKey() + param.getValue());
        }
        builder.append(getSignPart(context));
        return EncryptUtil.hash(builder.toString()).toUpperCase();
    }


    /** The app's base parameters (app id, channel, version, push flag) under the name callers use. */
    public static void addCommonParams(Context context, Map<String, String> params) {
        addBaseParams(context, params);
    }

    /** The request signature of the parameters (see {@link #computeSign}). */
    public static String getSign(Context context, Map<String, String> params) {
        return computeSign(context, params);
    }

    /** The parameters with the base, user, device parameters and the signature added (see {@link #signParams}). */
    public static TreeMap<String, String> buildParams(Context context, TreeMap<String, String> params) {
        return signParams(context, params);
    }
}
