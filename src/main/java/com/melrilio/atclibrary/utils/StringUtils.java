package com.melrilio.atclibrary.utils;

/** String helpers. */
public class StringUtils {

    public static boolean isHttpOrHttps(String url) {
        if (url == null) {
            return false;
        }
        String u = url.trim().toLowerCase();
        return u.startsWith("http://") || u.startsWith("https://");
    }
}
