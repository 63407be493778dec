/*
 * Parses URL strings and picks out a host written as a dotted quad of digits. Empty, malformed or
 * non-matching input gives null instead of an exception.
 */
package com.calbedor.ahnetwork.httpdns.util;

import android.text.TextUtils;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlUtils {

    private static String IP_PATTERN = "^(\\d+\\.){3}\\d+$";

    /**
     * 解析IP地址
     */
    public static String extractIp(URL url) {
        if (url == null || TextUtils.isEmpty(url.getHost())) {
            return null;
        }

        String ip = null;
        Pattern pattern = Pattern.compile(IP_PATTERN);
        Matcher matcher = pattern.matcher(url.getHost());
        if (matcher.find()) {
            ip = matcher.group();
        }
        return ip;
    }

    /**
     * 解析URL对象
     */
    public static URL parseUrl(String urlString) {
        try {
            // A null or empty string gives null, as does any exception thrown by the URL
            // constructor.
            return TextUtils.isEmpty(urlString) ? null : new URL(urlString);
        } catch (Exception e) {
            return null;
        }
    }
}
