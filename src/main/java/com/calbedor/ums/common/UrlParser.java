package com.calbedor.ums.common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * The query parameters of an H5 tracking URL.
 */
public final class UrlParser {

    private UrlParser() {
    }

    /** "a?x=1&y=%20" gives {x=1, y= }; a URL without a query gives an empty map, null gives null. */
    public static HashMap<String, String> parse(String url) {
        if (url == null) {
            return null;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        int q = url.indexOf('?');
        if (q < 0) {
            return params;
        }
        String query = url.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
