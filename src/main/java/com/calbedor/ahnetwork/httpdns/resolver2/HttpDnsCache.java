/*
 * A single shared in-memory cache of HostRecords per host, stored as JSON in SharedPreferences.
 * getHostCache reloads from preferences whenever the map is null or empty, and onActivityDestroyed
 * writes the whole map back. Every public entry point checks the host against
 * TaskManager.allowedHosts first, so no other hosts are stored. Success and failure reports go
 * through postCacheEvent as Handler messages and are applied in handleMessage on this handler's
 * Looper thread. updateIps and updateLatency change records directly on the caller's thread.
 */
package com.calbedor.ahnetwork.httpdns.resolver2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calbedor.ahnetwork.httpdns.TaskManager;
import com.calbedor.ahnetwork.httpdns.model.HostRecord;
import com.calbedor.ahnetwork.httpdns.model.IpScore;
import com.calbedor.ahnetwork.httpdns.model.SiteEntry;
import com.calbedor.ahnetwork.httpdns.util.HttpDnsLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDnsCache extends Handler implements Application.ActivityLifecycleCallbacks {
    class CacheEvent {
        public String host;
        public String domain;
        public String scheme;
        public String ip;

        public CacheEvent(@NonNull String host, @NonNull String domain, @NonNull String scheme, @NonNull String ip) {
            this.host = host;
            this.domain = domain;
            this.scheme = scheme;
            this.ip = ip;
        }
    }

    private static class InstanceHolder {
        /**
         * Created when getInstance first loads this holder. The no-argument Handler constructor
         * binds to the current thread's Looper, so that first call must come from a thread that
         * has one.
         */
        private static final HttpDnsCache INSTANCE = new HttpDnsCache();
    }

    private final String cacheName = "httpDns_Cache";
    private final String cacheKeyName = "httpDns_Key_Cache";
    /**
     * Maps host names to their HostRecord.
     */
    private ConcurrentHashMap hostCache = null;
    private final int msgSuccess = 1000;
    private final int msgFailure = 1001;

    private HttpDnsCache() {
    }

    private SharedPreferences prefs;

    /**
     * Returns null until TaskManager.appContext is set; callers then skip loading and saving.
     */
    private SharedPreferences getPrefs() {
        if (prefs == null && TaskManager.appContext != null) {
            prefs = TaskManager.appContext.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (getPrefs() != null) {
            String cache = new Gson().toJson(getHostCache());
            if (!TextUtils.isEmpty(cache)) {
                // apply updates the preferences in memory at once and writes to disk in the
                // background. The whole cache is rewritten each time any activity is destroyed.
                getPrefs().edit().putString(cacheKeyName, cache).apply();
            }
        }
    }

    public static HttpDnsCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void logCache() {
        if (HttpDnsLog.enabled) {
            String jsonCache = new Gson().toJson(getHostCache());
            HttpDnsLog.logError(getClass(), "###cache###", jsonCache);
        }
    }

    /**
     * 内存缓存为空时从json格式的持久化数据恢复
     */
    public ConcurrentHashMap<String, HostRecord> getHostCache() {
        // The empty check means a map that has been emptied is refilled from the last saved JSON,
        // not only one that was never loaded.
        if ((hostCache == null || hostCache.isEmpty()) && getPrefs() != null) {
            String cache = getPrefs().getString(cacheKeyName, null);
            HttpDnsLog.logDebug(getClass(), "getPrefCache", cache);
            if (!TextUtils.isEmpty(cache)) {
                Type type = new TypeToken<ConcurrentHashMap<String, HostRecord>>() {
                }.getType();
                hostCache = new Gson().fromJson(cache, type);
            }
        }
        if (hostCache == null) {
            hostCache = new ConcurrentHashMap<String, HostRecord>();
        }
        return hostCache;
    }

    private boolean isAllowedHost(String host) {
        // A null or empty allowedHosts rejects every host.
        if (!TextUtils.isEmpty(host) && TaskManager.allowedHosts != null && TaskManager.allowedHosts.size() > 0) {
            for (String hostName : TaskManager.allowedHosts) {
                if (host.equalsIgnoreCase(hostName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates and stores an empty record on the first lookup of an allowed host, so callers get
     * null only for empty or disallowed hosts.
     */
    public HostRecord getHostRecord(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        if (!isAllowedHost(host)) {
            return null;
        }
        HostRecord hostRecord = getHostCache().get(host);
        if (hostRecord == null) {
            hostRecord = new HostRecord(host);
            getHostCache().put(host, hostRecord);
        }
        return hostRecord;
    }

    public void updateIps(String host, String domain, String scheme, String[] ips, int ttl) {
        // An empty or missing address list is ignored, so the previously cached addresses and TTL
        // stay in place.
        if (!TextUtils.isEmpty(host) && ips != null && ips.length >= 1 && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(scheme)) {
            if (!isAllowedHost(host)) {
                return;
            }
            ConcurrentHashMap cache = getHostCache();
            HostRecord hostRecord = (HostRecord) cache.get(host);
            if (hostRecord == null) {
                hostRecord = new HostRecord(host);
                cache.put(host, hostRecord);
            }
            hostRecord.updateIps(domain, scheme, ttl, ips);
        }
    }

    public void updateLatency(String host, String domain, String scheme, @NonNull String ip, double latency) {
        if (!isAllowedHost(host)) {
            return;
        }
        HostRecord hostRecord = getHostRecord(host);
        if (hostRecord != null) {
            // A negative latency resets the address's counters through HostRecord.updateScore.
            hostRecord.updateScore(domain, scheme, ip, latency);
        }
    }

    public void postCacheEvent(boolean success, @NonNull String host, @NonNull String domain, @NonNull String scheme, @NonNull String ip) {
        if (!isAllowedHost(host)) {
            return;
        }
        // Counts are not changed here; the event is queued and applied later in handleMessage.
        Message msg = new Message();
        msg.what = success ? msgSuccess : msgFailure;
        msg.obj = new CacheEvent(host, domain, scheme, ip);
        this.sendMessage(msg);
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg == null && msg.obj == null) {
            return;
        }
        if (!(msg.obj instanceof CacheEvent)) {
            return;
        }
        CacheEvent event = (CacheEvent) msg.obj;

        // For an allowed host with no record, this creates one with no routes, which the next
        // check then skips.
        HostRecord hostRecord = getHostRecord(event.host);

        if (hostRecord == null || hostRecord.routes == null) {
            return;
        }
        for (Map.Entry<String, SiteEntry> item : hostRecord.routes.entrySet()) {
            if (item == null || item.getValue() == null || item.getKey() == null || item.getValue().ipScores == null) {
                continue;
            }
            // This is the same domain-plus-protocol key that HostRecord.getSiteEntry uses, so at
            // most one route matches.
            String key = event.domain + event.scheme;
            if (!item.getKey().equals(key)) {
                continue;
            }
            for (Map.Entry<String, IpScore> scoreItem : item.getValue().ipScores.entrySet()) {
                if (scoreItem == null || scoreItem.getValue() == null || scoreItem.getKey() == null) {
                    continue;
                }
                if (scoreItem.getKey().equals(event.ip)) {
                    // Counts accumulate, but availability follows only the latest event, and
                    // computeScore uses both.
                    if (msg.what == msgSuccess) {
                        //累积成功次数
                        scoreItem.getValue().successCount++;
                        //标志为有效
                        scoreItem.getValue().available = true;
                    } else if (msg.what == msgFailure) {
                        //累积失败次数
                        scoreItem.getValue().failCount++;
                        //标志为无效
                        scoreItem.getValue().available = false;
                    }
                    break;
                }
            }
            // Stops after the matching route, whether or not the address was found in it.
            break;
        }
    }

    /**
     * Only onActivityDestroyed does any work; the other lifecycle callbacks are empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
