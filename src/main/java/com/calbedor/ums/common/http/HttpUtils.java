package com.calbedor.ums.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * HTTP for the UMS SDK over HttpURLConnection; URLs go through the application's URL hook, as the
 * other SDKs' requests do.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    public static HttpResponse get(String url) throws IOException {
        return execute(new HttpRequest2(url), "GET");
    }

    /** Posts the request's encoded body (form encoded), or its params when it has no body. */
    public static HttpResponse post(HttpRequest2 request) throws IOException {
        return execute(request, "POST");
    }

    private static HttpResponse execute(HttpRequest2 request, String method) throws IOException {
        String target = request.getUrl();
        if ("GET".equals(method) && request.getParams() != null && !request.getParams().isEmpty()) {
            target += (target.contains("?") ? "&" : "?") + request.encodeParams();
        }
        com.calbedor.ahnetwork.AppHolder.HostListener hook = com.calbedor.ahnetwork.AppHolder.getListener();
        String resolved = hook == null ? null : hook.resolveUrl(target);
        HttpURLConnection conn = (HttpURLConnection) new URL(
                resolved == null || resolved.isEmpty() ? target : resolved).openConnection();
        try {
            conn.setRequestMethod(method);
            if (request.getConnectTimeout() > 0) {
                conn.setConnectTimeout(request.getConnectTimeout());
            }
            if (request.getReadTimeout() > 0) {
                conn.setReadTimeout(request.getReadTimeout());
            }
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if ("POST".equals(method)) {
                String body = request.getEncodedBody();
                if ((body == null || body.isEmpty()) && request.getParams() != null) {
                    body = request.encodeParams();
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write((body == null ? "" : body).getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            HttpResponse response = new HttpResponse(target);
            int code = conn.getResponseCode();
            response.setStatusCode(code);
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response.setBody(in == null ? "" : read(in));
            Map<String, Object> headers = new HashMap<String, Object>();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null && h.getValue() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            response.setHeaders(headers);
            return response;
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** "k1=v1&k2=v2", URL encoded; null or empty params give "". */
    public static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** An HTTP date (RFC 1123) in milliseconds, or -1 when it does not parse. */
    public static long parseTime(String httpDate) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return f.parse(httpDate).getTime();
        } catch (Exception e) {
            return -1L;
        }
    }
}
