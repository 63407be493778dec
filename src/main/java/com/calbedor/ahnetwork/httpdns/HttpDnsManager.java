/*
 * Process-wide singleton that decides whether a request URL's host should be swapped for a cached
 * IP, and if not, starts a background lookup. getDnsPodUrl does the core work: it snapshots the
 * current network type and carrier, reads the HostRecord from HttpDnsCache, and returns a
 * rewritten URL only when the best IpScore still has TTL left and an acceptable failure record.
 * Otherwise it fires resolveHostAsync, whose callback stores the new IPs in the cache and hands
 * them to PingScheduler, and it returns null so the caller keeps the original host. reportResult
 * later feeds request outcomes back into the cache, but only while that network snapshot still
 * matches.
 */
package com.calbedor.ahnetwork.httpdns;

import android.app.Application;
import android.text.TextUtils;

import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahnetwork.httpdns.model.Endpoint;
import com.calbedor.ahnetwork.httpdns.model.HostRecord;
import com.calbedor.ahnetwork.httpdns.model.IpScore;
import com.calbedor.ahnetwork.httpdns.model.SiteEntry;
import com.calbedor.ahnetwork.httpdns.resolver.DnsPodResolver;
import com.calbedor.ahnetwork.httpdns.resolver.PingScheduler;
import com.calbedor.ahnetwork.httpdns.resolver.UrlResolver;
import com.calbedor.ahnetwork.httpdns.resolver.impl.DnsPodResolverImpl;
import com.calbedor.ahnetwork.httpdns.resolver2.HttpDnsCache;
import com.calbedor.ahnetwork.httpdns.util.HttpDnsLog;
import com.calbedor.ahnetwork.httpdns.util.NetworkUtils;
import com.calbedor.ahnetwork.httpdns.util.UrlUtils;

import java.net.URL;
import java.util.Arrays;

/**
 * @description httpdns解析管理类
 */
public class HttpDnsManager implements UrlResolver {
    /**
     * Created in getInstance rather than the constructor; only resolveHostAsync uses it.
     */
    private DnsPodResolver dnsPodResolver;

    /**
     * Network type and carrier captured by the latest getDnsPodUrl; reportResult drops feedback
     * when the live values differ from these.
     */
    private String networkType = null;
    private String networkId = null;

    /**
     * Throttle state for resolveHostAsync. Only the last host is remembered, so alternating
     * between two hosts triggers a lookup on every call.
     */
    private String lastResolveHost = null;
    private long lastResolveTime = -1;

    private HttpDnsManager() {
    }

    /**
     * 获取httpDns管理类
     */
    public static synchronized HttpDnsManager getInstance() {
        // The holder builds the instance eagerly, so this check only decides whether the resolver
        // still has to be created. The resolver type is read once here, so an init that runs after
        // the first getInstance does not change it.
        if (HttpDnsManagerHolder.instance != null && HttpDnsManagerHolder.instance.dnsPodResolver == null) {
            HttpDnsManagerHolder.instance.dnsPodResolver = new DnsPodResolverImpl(HttpDnsConfig2.dnsPodType, "http://119.29.29.29/d?ttl=1&dn=");
        }
        return HttpDnsManagerHolder.instance;
    }

    public static void init(Application application) {
        init(new HttpDnsConfig(application));
    }

    /**
     * 初始化httpdns管理类
     *
     * @param config httpdns初始化配置
     */
    public static void init(HttpDnsConfig config) {
        // A null config is ignored, and earlier settings stay in place.
        if (config == null) {
            return;
        }
        HttpDnsConfig2.application = config.application;
        HttpDnsConfig2.enablePing = config.enablePing;
        HttpDnsConfig2.dnsPodType = config.dnsPodType;

        HttpDnsConfig2.enableCache = config.enableCache;
        HttpDnsConfig2.enableHttpDns = config.enableHttpDns;

        // A null or empty host list keeps whatever list the shared settings already hold, so init
        // cannot clear it.
        if (config.hostList != null && !config.hostList.isEmpty()) {
            HttpDnsConfig2.hostList = config.hostList;

        }

        HttpDnsConfig2.context = config.application;
        TaskManager.appContext = config.application;
        TaskManager.allowedHosts = HttpDnsConfig2.hostList;
        if (HttpDnsConfig2.application != null) {
            // From here on, HttpDnsCache receives lifecycle callbacks for every activity of the
            // app.
            HttpDnsConfig2.application.registerActivityLifecycleCallbacks(HttpDnsCache.getInstance());
        }


    }

    /**
     * 判断当前host是否是dnspod域名
     *
     * @return true:此url为dnspod域名
     */
    @Override
    public boolean isHttpDnsHost(String host) {
        return isHttpDnsUrl(UrlUtils.parseUrl(host));
    }

    /**
     * 判断当前url是否是dnspod域名
     *
     * @return true:此url为dnspod域名
     */
    @Override
    public boolean isHttpDnsUrl(URL url) {
        // True only when the DnsPod switch is on and the URL's host is in the configured list.
        return HttpDnsConfig2.enableDnsPod && HttpDnsConfig2.isInHostList(url);
    }

    /**
     * 判断当前url是否需要DNSPOD解析
     */
    @Override
    public boolean isDnsPodHost(String url) {
        return isDnsPodUrl(UrlUtils.parseUrl(url));
    }

    /**
     * 判断当前url是否需要DNSPOD解析
     */
    @Override
    public boolean isDnsPodUrl(URL url) {
        // Uses the same host-list test as isHttpDnsUrl, but it is gated by the cache switch.
        return HttpDnsConfig2.enableCache && HttpDnsConfig2.isInHostList(url);
    }

    /**
     * 解析url
     *
     * @param url      需要监听的url
     * @param priority 请求优先级，决定允许的失败次数
     */
    @Override
    public URL resolveDnsPodUrl(URL url, HttpRequest.Priority priority) {
        // Null means the cache switch is off or no usable IP was found; the caller then keeps the
        // original URL.
        URL newUrl = null;
        if (HttpDnsConfig2.enableCache) {
            newUrl = getDnsPodUrl(url, priority);
        }

        return newUrl;
    }


    /**
     * 解析url
     */
    @Override
    public URL resolveHttpDnsUrl(URL url) {
        URL newUrl = null;
        if (HttpDnsConfig2.enableDnsPod) {
            // A null priority is not HIGH, so getDnsPodUrl applies the looser failure limit of 3.
            newUrl = getDnsPodUrl(url, null);
        }

        return newUrl;
    }

    /**
     * 回传请求请数据
     */
    public void reportResult(boolean success, String url, URL ip) {
        // Skips the report if no snapshot has been taken yet, or if the network has changed since
        // getDnsPodUrl took it.
        if (!isNetworkUnchanged()) {
            return;
        }

        // Only the IP part of the rewritten URL is recorded; a URL with no extractable IP is
        // ignored.
        String address = UrlUtils.extractIp(ip);
        if (TextUtils.isEmpty(address)) {
            return;
        }

        HttpDnsCache.getInstance().postCacheEvent(success, url, networkType, networkId, address);
    }

    /**
     * False when either snapshot value is empty or differs from the current network type or
     * carrier name.
     */
    private boolean isNetworkUnchanged() {
        return !(
                TextUtils.isEmpty(networkType) ||
                        TextUtils.isEmpty(networkId) ||
                        !networkType.equals(NetworkUtils.getNetworkType()) ||
                        !networkId.equals(NetworkUtils.getCarrierName())
        );
    }


    /**
     * 获取新的Url
     */
    public URL getDnsPodUrl(URL originUrl, HttpRequest.Priority priority) {
        // A host outside the configured list returns null without touching the cache or starting a
        // lookup.
        if (!HttpDnsConfig2.isInHostList(originUrl)) {
            return null;
        }

        // This snapshot selects the SiteEntry below and is later checked by reportResult.
        networkType = NetworkUtils.getNetworkType();
        networkId = NetworkUtils.getCarrierName();

        HttpDnsCache.getInstance().logCache();
        HostRecord hostRecord = HttpDnsCache.getInstance().getHostRecord(originUrl.getHost());

        String backupIp = null;

        if (hostRecord != null && !TextUtils.isEmpty(originUrl.getHost())) {
            // Seconds since the record was updated, then seconds of TTL left. For example, a ttl
            // of 60 updated 50 s ago gives diffTTl 10.
            long trueTTl = (System.currentTimeMillis() - hostRecord.updateTime) / 1000;
            long diffTTl = hostRecord.ttl - trueTTl;

            int state = diffTTl < 15 ? -1 : (diffTTl == 15 ? 0 : 1);

            SiteEntry siteEntry = hostRecord.getSiteEntry(networkType, networkId);

            // A cached IP is used only while more than 3 seconds of TTL remain; at 3 or less the
            // code falls through to a fresh lookup.
            if (diffTTl > 3 && siteEntry != null) {
                IpScore ipScore = siteEntry.getBestScore();
                if (ipScore != null && !TextUtils.isEmpty(ipScore.ip)) {
                    backupIp = ipScore.ip;

                    // HIGH priority allows 2 failures with no successes; any other priority,
                    // including null, allows 3.
                    int limit = HttpRequest.Priority.HIGH == priority ? 2 : 3;

                    // availability holds failures per success. With 100 successes, 1 failure gives
                    // 0.01 and the IP is used, while 3 failures give 0.03, which is above 0.02:
                    // the counters are reset, and the call goes on to a lookup and returns null. A
                    // trusted IP is used regardless of its counts.
                    double availability = 0;
                    if (ipScore.successCount != 0) {
                        availability = (double) ipScore.failCount / ipScore.successCount;
                    }
                    if ((((ipScore.successCount == 0) && (ipScore.failCount >= limit)) || (availability > 0.02)) && !ipScore.trusted) {
                        // 已成功次数为0且失败次数大于或者等于最大次数，或者失败的概率大于0.02
                        // 将成功次数和失败次数重新调整,重新验证ip是否可用
                        ipScore.failCount = 0;
                        ipScore.successCount = 0;
                    } else {
                        URL newUrl = ipScore.rewriteUrl(originUrl);
                        HttpDnsLog.logDebug(getClass(), "getDnspodUrl", "[host:" + originUrl.getHost() + "][newUrl:" + newUrl.toString() + "]");
                        return newUrl;
                    }
                }
            }

        }

        // Reached when no fresh, acceptable IP exists. The lookup runs in the background, and this
        // call still returns null.
        resolveHostAsync(originUrl.getHost());

        // A rejected best IP is sent to the ping scheduler to be measured again.
        if (!TextUtils.isEmpty(backupIp)) {
            pushDnsRecords(new Endpoint(originUrl.getHost(), backupIp));
        }

        HttpDnsLog.logDebug(getClass(), "getDnspodUrl", "-未走dns解析-[host:" + originUrl.getHost() + "]");

        return null;
    }


    /**
     * 异步解析
     */
    private void resolveHostAsync(final String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }

        // 同一host两次解析之间至少间隔2秒
        boolean isRequest = false;
        // A lookup runs when the host differs from the last one, when none has run yet, or when
        // more than 2000 ms have passed. For the same host, a call 1.5 s after the last lookup is
        // skipped; at 2.5 s it goes ahead. The timestamp moves only when a lookup actually starts.
        if (!host.equals(lastResolveHost) || lastResolveTime < 0 || lastResolveTime + 2000 < System.currentTimeMillis()) {
            isRequest = true;

            lastResolveHost = host;
            lastResolveTime = System.currentTimeMillis();
        }

        if (!isRequest) {
            return;
        }

        HttpDnsLog.logDebug(getClass(), "asyncDnsPod", "开始Dns解析...[" + host + "]");
        // Network identity captured when the request starts, so the answer is stored under the
        // network it was asked on, even if the callback arrives after a switch.
        final String type = NetworkUtils.getNetworkType();
        final String id = NetworkUtils.getCarrierName();
        dnsPodResolver.resolve(host, new DnsPodResolver.ResolveCallback() {
            @Override
            public void onSuccess(String[] addresses, int dnsTtl) {
                HttpDnsLog.logDebug(getClass(), "asyncDnsPod", "Dns解析成功");
                // The cache is updated before the empty check, so a null or empty answer still
                // reaches updateIps.
                HttpDnsCache.getInstance().updateIps(host, type, id, addresses, dnsTtl);

                if (addresses == null || addresses.length <= 0) {
                    return;
                }

                // Each returned address is paired with the host, and all of them are pinged in one
                // batch.
                final int domainCount = addresses.length;
                Endpoint[] endpoints = new Endpoint[domainCount];
                for (int i = 0; i < domainCount; i++) {
                    endpoints[i] = new Endpoint(host, addresses[i]);
                }

                pushDnsRecords(endpoints);
            }

            @Override
            public void onFailure(String e) {
                HttpDnsLog.logDebug(getClass(), "asyncDnsPod", "Dns解析失败[" + e + "]");
            }
        });
    }

    /**
     * 开启ping服务
     */
    private void pushDnsRecords(Endpoint... endpoints) {
        // pingHosts itself returns early when the HttpDns switch is off.
        if (endpoints == null) {
            return;
        }
        PingScheduler.getInstance().pingHosts(Arrays.asList(endpoints));
    }

    /**
     * 单例
     */
    private static class HttpDnsManagerHolder {
        /**
         * Holder idiom: the instance is built when HttpDnsManagerHolder is first touched, which
         * happens in getInstance.
         */
        private static final HttpDnsManager instance = new HttpDnsManager();
    }
}
