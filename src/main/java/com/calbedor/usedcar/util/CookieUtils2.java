/*
 * Keeps one browsing session shared between the app and its WebView pages by reading and writing
 * the WebView cookie store for every domain in COOKIE_DOMAINS. The session is looked up lazily:
 * getSessionId or getSessionCookie call initSession, which reads the cookies of the second domain
 * and either adopts an existing sessionid or creates a new one, writes it to all domains and
 * reports it with a GET request. The static fields cache these values for the process.
 * restoreCookies wipes the store but puts back a fixed list of cookie names, and mergeCookies lets
 * callers add cookies over the ones already saved.
 */
package com.calbedor.usedcar.util;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.calbedor.ahnetwork.HttpRequest;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CookieUtils2 {

    public static String HTTP_PREFIX = "http://";
    private static String sessionId;
    private static String cheSessionId;
    private static String sessionCookie;
    /**
     * Cookies are set on these bare host names, and getCookie2 adds HTTP_PREFIX when reading them
     * back.
     */
    public static String[] COOKIE_DOMAINS = {".portal.example", ".market.example"};
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Generated once when the class loads, so every cookie write in this process carries the same
     * sessionVisit value.
     */
    private static String sessionVisit = generateSessionId();

    /**
     * Joins eight 4-digit hex groups in an 8-4-4-4-12 layout, 32 hex digits in all.
     */
    public static String generateSessionId() {
        return randomHex() + randomHex() + "-" + randomHex() + "-" + randomHex() + "-" + randomHex() + "-" + randomHex() + randomHex() + randomHex();
    }

    private static String randomHex() {
        // Adding 0x10000 forces five hex digits, and dropping the first keeps four zero-padded
        // ones: nextInt giving 0xAB yields 0x100AB, "100ab", then "00ab".
        return Integer.toHexString(RANDOM.nextInt(0x10000) + 0x10000).substring(1);
    }

    public static void initSession() {
        // Only the second domain is read; the other domains are assumed to hold the same session
        // because every write goes to all of them.
        String cookie = getCookie2(COOKIE_DOMAINS[1]);
        String sessionid = findCookieValue(cookie, "sessionid");
        cheSessionId = findCookieValue(cookie, "che_sessionid");
        if (TextUtils.isEmpty(sessionid)) {
            createSession(cookie);
        } else {
            sessionId = sessionid;
            // An existing session is reused, but isFromApp and sessionVisit are still written back
            // to every domain.
            applySession(cookie);
        }
    }

    public static String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            // Lazy start: the first call reads or creates the session, so later calls return the
            // cached id without touching the cookie store.
            initSession();
        }
        return sessionId;
    }

    public static String getCheSessionId() {
        // Reads the store only while the cached value is empty, so a missing che_sessionid is
        // looked up again on every call.
        if (TextUtils.isEmpty(cheSessionId)) {
            String cookie = getCookie2(COOKIE_DOMAINS[1]);
            cheSessionId = findCookieValue(cookie, "che_sessionid");
        }
        return cheSessionId;
    }

    public static String getSessionCookie() {
        if (TextUtils.isEmpty(sessionCookie)) {
            initSession();
        }
        return sessionCookie;
    }

    private static void applySession(String cookie) {
        // Here the cached cookie string is the raw store text, without the two cookies added
        // below.
        CookieUtils2.sessionCookie = cookie;

        Map<String, String> cookies = parseCookies(cookie);
        cookies.put("isFromApp", "1");
        cookies.put("sessionVisit", sessionVisit);
        for (int i = 0; i < COOKIE_DOMAINS.length; i++) {
            setCookies(COOKIE_DOMAINS[i], cookies);
        }
    }

    private static void createSession(String cookie) {
        Map<String, String> cookies = new HashMap<>();
        if (!TextUtils.isEmpty(cookie)) {
            // Cookies already in the store are kept; only the entries put below are replaced.
            cookies.putAll(parseCookies(cookie));
        }

        CookieUtils2.sessionId = generateSessionId();
        // The same new id serves as both sessionid and sessionuid.
        cookies.put("sessionid", sessionId);
        cookies.put("sessionuid", sessionId);
        cookies.put("isFromApp", "1");
        cookies.put("sessionip", DeviceUtils.getUniqueId());
        cookies.put("sessionVisit", sessionVisit);

        for (int i = 0; i < COOKIE_DOMAINS.length; i++) {
            setCookies(COOKIE_DOMAINS[i], cookies);
        }

        // Built after the writes so the cached string matches what was stored, including the
        // earlier cookies.
        sessionCookie = toCookieString(cookies);

        // The request is only started here and its result isn't read, so the session stays in
        // place whatever the outcome.
        reportSessionId(sessionId);
    }

    // 上报sessionid
    private static void reportSessionId(String sessionId) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("sessionid", sessionId);

        HttpRequest setNewSessionIdRequest = new HttpRequest("GET",
                "http://pv.market.example/SetNewSessionid.ashx", params);
        setNewSessionIdRequest.start();
    }

    // 清除WebView的所有Cookies，并保留App所需的Cookies
    public static void restoreCookies() {
        List<String> appNeedCookies = new ArrayList<String>();
        appNeedCookies.add("pcpopclub");
        appNeedCookies.add("clubUserShow");
        appNeedCookies.add("isFromApp");
        appNeedCookies.add("app_sysver");
        appNeedCookies.add("app_deviceid");
        appNeedCookies.add("app_platform");
        appNeedCookies.add("app_devicename");
        appNeedCookies.add("app_key");
        appNeedCookies.add("app_ver");
        appNeedCookies.add("app_sign");
        appNeedCookies.add("selectGeo");
        appNeedCookies.add("app_userid");
        appNeedCookies.add("isFromRN");
        appNeedCookies.add("app_inreview");
        appNeedCookies.add("sessionip");
        appNeedCookies.add("sessionid");
        appNeedCookies.add("sessionuid");
        appNeedCookies.add("sessionVisit");
        appNeedCookies.add("sessionvisit");
        appNeedCookies.add("ahpvno");
        appNeedCookies.add("fvlid");
        appNeedCookies.add("sessionvisitInfo");
        appNeedCookies.add("che_sessionid");
        appNeedCookies.add("che_sessionvid");
        appNeedCookies.add("visit_info_ad");
        appNeedCookies.add("uarea");
        appNeedCookies.add("area");

        // Must be read before removeAllCookie, or there would be nothing left to restore.
        String cookie = getCookie2(COOKIE_DOMAINS[1]);
        Map<String, String> saveCookies = parseCookies(cookie);

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();

        for (Map.Entry<String, String> entry : saveCookies.entrySet()) {
            // parseCookies has already trimmed the keys.
            if (appNeedCookies.contains(entry.getKey())) {
                for (int i = 0; i < COOKIE_DOMAINS.length; i++) {
                    cookieManager.setCookie(COOKIE_DOMAINS[i], entry.getKey() + "=" + entry.getValue());
                }
            }
        }

        // API 21 and later persist with flush; older systems need CookieSyncManager, which the
        // caller must have created beforehand.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    public static String getCookie2(String url) {
        CookieManager cookieManager = CookieManager.getInstance();

        // CookieManager returns null when a URL has no cookies, so callers test the result with
        // TextUtils.isEmpty.
        String cookie = cookieManager.getCookie(HTTP_PREFIX + url);

        return cookie;
    }

    public static void setCookies(String url, Map<String, String> cookies) {
        // A null map or an empty url does nothing; an empty map writes nothing either.
        if (cookies == null || TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();

        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            // Each cookie is set with its own "key=value" call, because setCookie takes one cookie
            // at a time.
            cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue());
        }
    }

    public static void setCookiesForDomains(String[] domains, Map<String, String> cookies) {
        if (domains == null || domains.length == 0) {
            return;
        }
        for (int i = 0; i < domains.length; i++) {
            mergeCookies(domains[i], cookies);
        }
    }

    public static void mergeCookies(String url, Map<String, String> cookies) {
        String savedCookie = getCookie2(url);
        if (TextUtils.isEmpty(savedCookie)) {
            // Parsing the joined text again drops entries whose key or value is empty.
            setCookies(url, parseCookies(toCookieString(cookies)));
        } else {
            // Saved cookies come first in the joined text, so parseCookies lets the new values
            // win: saved "a=1; b=2" with new {a=9} gives a=9 and b=2.
            setCookies(url, parseCookies(savedCookie + "; " + toCookieString(cookies)));
        }
    }

    public static String toCookieString(Map<String, String> cookies) {
        StringBuilder cookieBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            // No space follows the separator, so {a=1, b=2} becomes "a=1;b=2", in the map's
            // iteration order; an empty map gives "".
            cookieBuilder.append(entry.getKey() + "=" + entry.getValue());
            cookieBuilder.append(";");
        }
        if (cookieBuilder.toString().endsWith(";")) {
            cookieBuilder.deleteCharAt(cookieBuilder.length() - 1);
        }
        return cookieBuilder.toString();
    }

    private static String findCookieValue(String cookie, String key) {
        if (TextUtils.isEmpty(cookie)) {
            return null;
        }
        String value = null;
        String[] split = cookie.split(";");
        if (split == null || split.length == 0) {
            return value;
        }
        for (int i = 0; i < split.length; i++) {
            String aCookie = split[i];
            String[] keyValue = aCookie.split("=");
            if (keyValue == null || keyValue.length == 0 || keyValue.length < 2 || TextUtils.isEmpty(keyValue[0])) {
                continue;
            }
            // The key is trimmed before comparing, so " sessionid" from a "; " separator still
            // matches; the first match wins.
            if (key.equals(keyValue[0].trim())) {
                value = keyValue[1];
                break;
            }
        }
        return value;
    }

    private static Map<String, String> parseCookies(String str) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(str)) {
            return map;
        }
        String[] cookies = str.split(";");
        if (cookies == null || cookies.length == 0) {
            return map;
        }

        for (int i = 0; i < cookies.length; i++) {
            String cookie = cookies[i];
            // Splitting at most once keeps any '=' inside the value, so "k=a=b" maps k to "a=b".
            String[] keyVal = cookie.split("=", 2);
            if (keyVal == null || keyVal.length == 0 || keyVal.length < 2
                    || TextUtils.isEmpty(keyVal[0]) || TextUtils.isEmpty(keyVal[1])) {
                continue;
            }
            // Keys are trimmed and values kept as they are; a later duplicate key replaces an
            // earlier one.
            map.put(keyVal[0].trim(), keyVal[1]);
        }

        return map;
    }
}
