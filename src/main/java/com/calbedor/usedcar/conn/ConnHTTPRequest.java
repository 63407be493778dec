package com.calbedor.usedcar.conn;

import com.calbedor.usedcar.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * The old blocking HTTP access of ConnExchanger: a GET with the parameters in the query string,
 * whose JSON body is returned. Any failure (no network, an HTTP error, a body that is not JSON)
 * gives null, which ConnExchanger.isSuccess and ConnUnPackParam treat as a failed request.
 * Callers run it off the main thread.
 */
public class ConnHTTPRequest {
    private static final int TIMEOUT_MS = 15000;

    public static JSONObject doGet(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(buildUrl(url, params)).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                LogUtil.e(ConnHTTPRequest.class, "GET " + url + " answered " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            LogUtil.e(ConnHTTPRequest.class, "GET " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The url with each parameter appended as name=value, both URL-encoded. */
    static String buildUrl(String url, Map<String, String> params) throws java.io.UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            sep = '&';
        }
        return sb.toString();
    }
}
