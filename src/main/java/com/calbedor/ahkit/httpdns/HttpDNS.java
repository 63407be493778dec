package com.calbedor.ahkit.httpdns;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The kit's HTTP DNS: resolves a host through the DNS-over-HTTP server that HttpDnsConfig names
 * (GET serverUrl?dn=host, answered "ip;ip,ttl") and keeps each answer for its TTL. Only when
 * HttpDnsConfig.enableDnsPod is on; otherwise, or when the server fails, the caller keeps the
 * host name (null answer). Each lookup is reported to the analytics listener: the success time,
 * the failure text, and the running count of lookups.
 */
public class HttpDNS {
    /** Told how HTTP DNS lookups go (the app forwards these to its analytics). */
    public interface HttpDNSAnalyticAgentListener {
        void reportDevDnsResultStateFail(String errorcontent);

        void devDnsResultState(int devDnsSum);

        void devDnsResultStateSuccessTime(String host, long time, int devDnsSum);
    }

    private static final int TIMEOUT_MS = 5000;
    private static final Map<String, Entry> CACHE = new HashMap<>();
    private static HttpDNSAnalyticAgentListener sListener;
    private static int sLookupCount;

    private static final class Entry {
        final String ip;
        final long expiresAt;

        Entry(String ip, long expiresAt) {
            this.ip = ip;
            this.expiresAt = expiresAt;
        }
    }

    public static void setHttpDNSAnalyticAgentListener(HttpDNSAnalyticAgentListener listener) {
        sListener = listener;
    }

    static synchronized void clearCache() {
        CACHE.clear();
    }

    /**
     * The address of host (the first the server gives), from the cache while it is fresh, else
     * from the server; null when HTTP DNS is off or the lookup fails. Blocks on the network:
     * call it off the main thread.
     */
    public static String getIpByHost(String host) {
        if (!HttpDnsConfig.enableDnsPod || TextUtils.isEmpty(host)) {
            return null;
        }
        synchronized (HttpDNS.class) {
            Entry cached = CACHE.get(host);
            if (cached != null && cached.expiresAt > System.currentTimeMillis()) {
                return cached.ip;
            }
        }
        long start = System.currentTimeMillis();
        int count;
        synchronized (HttpDNS.class) {
            count = ++sLookupCount;
        }
        HttpDNSAnalyticAgentListener listener = sListener;
        if (listener != null) {
            listener.devDnsResultState(count);
        }
        try {
            String answer = query(host);
            String[] parts = answer.trim().split(",");
            String ip = parts[0].split(";")[0].trim();
            if (ip.isEmpty()) {
                throw new IllegalStateException("no address for " + host);
            }
            long ttl = HttpDnsConfig.cacheSeconds;
            if (parts.length > 1) {
                try {
                    ttl = Long.parseLong(parts[1].trim());
                } catch (NumberFormatException ignored) {
                    // an answer without a usable TTL is kept for the configured time
                }
            }
            synchronized (HttpDNS.class) {
                CACHE.put(host, new Entry(ip, System.currentTimeMillis() + ttl * 1000));
            }
            if (listener != null) {
                listener.devDnsResultStateSuccessTime(host, System.currentTimeMillis() - start, count);
            }
            return ip;
        } catch (Exception e) {
            if (listener != null) {
                listener.reportDevDnsResultStateFail(host + ": " + e);
            }
            return null;
        }
    }

    /**
     * url with its host replaced by the HTTP DNS address; the url unchanged when no address is
     * found.
     */
    public static String resolveUrl(String url) {
        try {
            URL u = new URL(url);
            String ip = getIpByHost(u.getHost());
            return ip == null ? url : url.replaceFirst(java.util.regex.Pattern.quote(u.getHost()), ip);
        } catch (Exception e) {
            return url;
        }
    }

    private static String query(String host) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpDnsConfig.serverUrl + "?dn="
                + URLEncoder.encode(host, "UTF-8")).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
