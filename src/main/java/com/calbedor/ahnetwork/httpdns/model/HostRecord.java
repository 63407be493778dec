/*
 * Keeps one host's routes, keyed by domain plus protocol, where each route is a SiteEntry of
 * per-address scores. Both updateIps and updateScore go through getSiteEntry, which creates the
 * route on first use, and then fetch or add the IpScore for the address. The ttl and updateTime
 * fields belong to the whole record, so any accepted updateIps call overwrites them whichever
 * route it touched.
 */
package com.calbedor.ahnetwork.httpdns.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 域名结果集合</br>
 * 支持多域名、多协议路由对应多个可用ip
 */
public class HostRecord {
    public String host;
    public Map<String, SiteEntry> routes;
    public int ttl;
    public long updateTime;

    public HostRecord(String host) {
        this.host = host;
    }

    /**
     * Only adds addresses not yet in the route and leaves existing scores untouched. Addresses
     * already stored but missing from candidates stay in the map.
     */
    public void updateIps(@NonNull String domain, @NonNull String protocol, int ttl, @NonNull String[] candidates) {
        SiteEntry siteEntry = getSiteEntry(domain, protocol);
        if (candidates == null || siteEntry == null) {
            return;
        }
        this.ttl = ttl;
        this.updateTime = System.currentTimeMillis();
        for (String ip : candidates) {
            if (!TextUtils.isEmpty(ip)) {
                siteEntry.getOrCreateScore(ip);
            }
        }
    }

    public void updateScore(@NonNull String domain, @NonNull String protocol, @NonNull String ip, double score) {
        SiteEntry siteEntry = getSiteEntry(domain, protocol);
        if (TextUtils.isEmpty(ip) || siteEntry == null) {
            return;
        }
        IpScore ipScore = siteEntry.getOrCreateScore(ip);
        // A negative score works as a reset. Counters and latency return to their unmeasured
        // state, so computeScore yields 0 until a positive latency is stored again.
        if (score < 0) {
            ipScore.successCount = 0;
            ipScore.failCount = 0;
            ipScore.latency = -1;
            ipScore.score = 0;
        } else {
            // Only latency is stored here; the score field is recomputed later by computeScore.
            ipScore.latency = score;
        }
    }

    public SiteEntry getSiteEntry(@NonNull String domain, @NonNull String protocol) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(protocol)) {
            return null;
        }
        SiteEntry siteEntry = null;
        // The key is a plain concatenation, e.g. domain "a.com" and protocol "https" give
        // "a.comhttps". HttpDnsCache.handleMessage builds the same key to find this route.
        String key = domain + protocol;
        if (routes == null) {
            routes = new HashMap<>();
        }
        siteEntry = routes.get(key);
        if (siteEntry == null) {
            siteEntry = new SiteEntry(domain, protocol);
            routes.put(key, siteEntry);
        }
        return siteEntry;
    }
}
