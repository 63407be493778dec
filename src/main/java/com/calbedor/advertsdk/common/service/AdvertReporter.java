package com.calbedor.advertsdk.common.service;

import android.text.TextUtils;

import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports ad exposures and clicks to their monitor URLs: each URL gets one GET, on a background
 * thread, with the app's user agent.
 */
public final class AdvertReporter {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private AdvertReporter() {
    }

    /** Sends one request to the URL; a null or empty URL sends nothing. */
    public static void sendReportOnce(String url) {
        if (!TextUtils.isEmpty(url)) {
            List<String> one = new ArrayList<String>();
            one.add(url);
            sendReportOnce(one);
        }
    }

    /** Sends one request to every non-empty URL; a null or empty list sends nothing. */
    public static void sendReportOnce(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        final List<String> targets = new ArrayList<String>();
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                targets.add(url);
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : targets) {
                    report(url);
                }
            }
        });
    }

    /** Returns the HTTP status, or -1 when the request failed. */
    static int report(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(com.calbedor.advertsdk.common.net.AdvertRequester.resolveUrl(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (!TextUtils.isEmpty(AdvertSDKConfig.sUserAgent)) {
                conn.setRequestProperty("User-Agent", AdvertSDKConfig.sUserAgent);
            }
            int code = conn.getResponseCode();
            L.d("ad_pv", "report " + url + " -> " + code);
            return code;
        } catch (Exception e) {
            L.w("ad-sdk", e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
