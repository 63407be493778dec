package com.calbedor.ahnetwork.httpdns;

import android.app.Application;
import android.content.Context;

import java.net.URL;
import java.util.List;

/**
 * The HttpDNS settings in force, copied from the HttpDnsConfig given to HttpDnsManager.init. All
 * switches are off until then.
 */
public class HttpDnsConfig2 {
    public static Application application;
    /** Context of the network helpers: the application once init has run. */
    public static Context context;
    public static boolean debug;
    public static boolean enablePing;
    public static DnsPodType dnsPodType = DnsPodType.Enterprise;
    public static boolean enableCache;
    public static boolean enableDnsPod;
    public static boolean enableHttpDns;
    public static List<String> hostList;

    /** Whether the URL's host is one of the hosts HttpDNS handles. */
    public static boolean isInHostList(URL url) {
        if (url == null || url.getHost() == null || hostList == null) {
            return false;
        }
        return hostList.contains(url.getHost());
    }
}
