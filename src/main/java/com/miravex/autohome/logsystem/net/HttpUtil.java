package com.miravex.autohome.logsystem.net;

import com.calbedor.ahnetwork.AppHolder;
import com.miravex.autohome.logsystem.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The log system's HTTP calls: a GET with query parameters, a POST of a JSON body. Each URL goes
 * through the application's URL hook first (as the app's own requests do).
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";

    static String resolve(String url) {
        AppHolder.HostListener listener = AppHolder.getListener();
        if (listener != null) {
            String resolved = listener.resolveUrl(url);
            if (resolved != null && resolved.length() > 0) {
                return resolved;
            }
        }
        return url;
    }

    /** The answer's body, or null when the request failed or the answer was not 200. */
    public static String get(String url, Map<String, String> params) {
        StringBuilder full = new StringBuilder(url.trim());
        if (params != null && !params.isEmpty()) {
            char sep = full.indexOf("?") >= 0 ? '&' : '?';
            for (Map.Entry<String, String> e : params.entrySet()) {
                try {
                    full.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException ex) {
                    throw new IllegalStateException(ex);
                }
                sep = '&';
            }
        }
        return request("GET", full.toString(), null);
    }

    /** Posts the JSON; the answer's body, or null when the post failed or the answer was not 200. */
    public static String postJson(String url, String json) {
        return request("POST", url.trim(), json);
    }

    private static String request(String method, String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                } finally {
                    out.close();
                }
            }
            if (conn.getResponseCode() != 200) {
                Logger.w(TAG, method + " " + url + " -> " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, method + " failed: " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
