package com.calbedor.ahnetwork.httpdns;

import android.content.Context;

import java.util.List;

/** Context and host list of the DNS cache; HttpDnsManager.init sets them from its configuration. */
public class TaskManager {
    public static Context appContext;
    public static List<String> allowedHosts;
}
