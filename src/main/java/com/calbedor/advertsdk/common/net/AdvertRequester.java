package com.calbedor.advertsdk.common.net;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GETs from the ad service on a background thread and hands the body back on the main thread.
 */
public class AdvertRequester {

    /** The answer of an ad service call, delivered on the main thread. */
    public interface ResponseDeliver<T> {
        void onReceive(T data);

        void onFailure(int respCode, String message);
    }

    /** The body of a successful call, to be turned into the caller's result. */
    public interface BodyParser<T> {
        T parse(String body) throws Exception;
    }

    /** respCode of a call that failed before any HTTP answer. */
    public static final int CODE_NETWORK_ERROR = -1;
    /** respCode of an answer that could not be read. */
    public static final int CODE_PARSE_ERROR = -2;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The application's URL hook (as for the app's own requests) may point the request elsewhere; an empty answer keeps the URL. */
    public static String resolveUrl(String url) {
        com.calbedor.ahnetwork.AppHolder.HostListener listener = com.calbedor.ahnetwork.AppHolder.getListener();
        if (listener != null) {
            String resolved = listener.resolveUrl(url);
            if (resolved != null && resolved.length() > 0) {
                return resolved;
            }
        }
        return url;
    }

    /** "k1=v1&k2=v2", URL encoded. */
    public static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public <T> void get(final String url, final Map<String, String> params, final BodyParser<T> parser,
                        final ResponseDeliver<T> deliver) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String query = encodeParams(params);
                String target = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(resolveUrl(target)).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (AdvertSDKConfig.sUserAgent != null && AdvertSDKConfig.sUserAgent.length() > 0) {
                        conn.setRequestProperty("User-Agent", AdvertSDKConfig.sUserAgent);
                    }
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        fail(deliver, code, "HTTP " + code);
                        return;
                    }
                    String body = read(conn.getInputStream());
                    final T result;
                    try {
                        result = parser.parse(body);
                    } catch (Exception e) {
                        L.w("ad-sdk", e);
                        fail(deliver, CODE_PARSE_ERROR, String.valueOf(e.getMessage()));
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (deliver != null) {
                                deliver.onReceive(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    L.w("ad-sdk", e);
                    fail(deliver, CODE_NETWORK_ERROR, String.valueOf(e.getMessage()));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static void fail(final ResponseDeliver<?> deliver, final int code, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (deliver != null) {
                    deliver.onFailure(code, message);
                }
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
