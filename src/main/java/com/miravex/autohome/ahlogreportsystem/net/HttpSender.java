package com.miravex.autohome.ahlogreportsystem.net;

import com.calbedor.ahnetwork.AppHolder;
import com.miravex.autohome.ahlogreportsystem.utils.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import reportbean.ReportBean;

/**
 * Posts one report: its body as JSON (ReportBean.TYPE_JSON) or as a form body (TYPE_FORM), with its
 * headers, through the app's URL hook. 0 when the collector answered 200, else the HTTP status, or
 * -1 when it could not be reached.
 */
public class HttpSender {
    private static final HttpSender INSTANCE = new HttpSender();

    public static HttpSender getInstance() {
        return INSTANCE;
    }

    public int send(String url, Object body, int type, Map<String, String> headers) {
        if (url == null || url.trim().isEmpty()) {
            return -1;
        }
        HttpURLConnection conn = null;
        try {
            String target = url.trim();
            AppHolder.HostListener listener = AppHolder.getListener();
            if (listener != null) {
                String resolved = listener.resolveUrl(target);
                if (resolved != null && !resolved.isEmpty()) {
                    target = resolved;
                }
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", type == ReportBean.TYPE_FORM
                    ? "application/x-www-form-urlencoded; charset=utf-8" : "application/json; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            try {
                out.write(String.valueOf(body).getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            Logger.info("send " + url + " -> " + code);
            return code == 200 ? 0 : code;
        } catch (Exception e) {
            Logger.error("send failed: " + url, e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
