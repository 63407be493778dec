package com.miravex.autohome.ahlogreportsystem.template;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Files error and event records with the log collector, on a background thread. A record is JSON
 * {"typeid", "subtypeid", "level", "tag", "content"} (level only for errors), posted to
 * ERROR_URL, EVENT_URL, or the URL given to postLog.
 */
public final class ErrorReporter {

    public static String ERROR_URL = "https://logapi.example/app/analyze/error";
    public static String EVENT_URL = "https://logapi.example/app/analyze/event";

    private static final String TAG = "ErrorReporter";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ErrorReporter() {
    }

    public static void report(int typeId, int subTypeId, int level, String tag, String content) {
        JSONObject json = record(typeId, subTypeId, tag, content);
        try {
            json.put("level", level);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(ERROR_URL, json);
    }

    /** An error record without a level. */
    public static void report(int typeId, int subTypeId, String tag, String content) {
        post(ERROR_URL, record(typeId, subTypeId, tag, content));
    }

    public static void reportEvent(int typeId, int subTypeId, String tag, String content) {
        post(EVENT_URL, record(typeId, subTypeId, tag, content));
    }

    public static void postLog(String url, int typeId, int subTypeId, String tag, String content) {
        post(url, record(typeId, subTypeId, tag, content));
    }

    static JSONObject record(int typeId, int subTypeId, String tag, String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("typeid", typeId);
            json.put("subtypeid", subTypeId);
            json.put("tag", tag == null ? "" : tag);
            json.put("content", content == null ? "" : content);
            json.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** The application's URL hook (as for the app's own requests) may point the post elsewhere; an empty answer keeps the URL. */
    static String resolveUrl(String url) {
        com.calbedor.ahnetwork.AppHolder.HostListener listener = com.calbedor.ahnetwork.AppHolder.getListener();
        if (listener != null) {
            String resolved = listener.resolveUrl(url);
            if (resolved != null && resolved.length() > 0) {
                return resolved;
            }
        }
        return url;
    }

    private static void post(final String url, final JSONObject json) {
        if (url == null || url.trim().length() == 0) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(resolveUrl(url.trim())).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    try {
                        out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                    } finally {
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    Log.d(TAG, "posted " + url + " -> " + code);
                } catch (Exception e) {
                    Log.w(TAG, "post failed: " + url, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
