package com.calbedor.ahkit.httpdns;

/**
 * Switches of the kit's HTTP DNS (HttpDNS), set by the application from the online config:
 * whether hosts are resolved through the DNS-over-HTTP server (DNSPod), whether web pages are
 * too, and whether resolved addresses are pinged. initConfig() puts every switch back to its
 * default (all off, the default server and cache time) before the application sets them.
 */
public class HttpDnsConfig {
    /** The DNSPod-style server: GET {url}?dn=host answers "ip;ip,ttl". */
    public static final String DEFAULT_SERVER_URL = "http://httpdns.dnspod.example/d";
    public static final long DEFAULT_CACHE_SECONDS = 300;

    public static boolean enableDnsPod;
    public static boolean enableHtmlDnsPod;
    public static boolean enableDnsPing;
    public static String serverUrl = DEFAULT_SERVER_URL;
    /** How long an answer is kept when the server gives no TTL. */
    public static long cacheSeconds = DEFAULT_CACHE_SECONDS;

    public static void initConfig() {
        enableDnsPod = false;
        enableHtmlDnsPod = false;
        enableDnsPing = false;
        serverUrl = DEFAULT_SERVER_URL;
        cacheSeconds = DEFAULT_CACHE_SECONDS;
        HttpDNS.clearCache();
    }
}
