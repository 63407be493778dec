/*
 * Singleton that pings cached IPs and writes the results back into HttpDnsCache. Work arrives on
 * two paths: pingHosts for an immediate batch, coming from HttpDnsManager or from
 * schedulePing(false), and a Handler timer that every 30 seconds collects all IPs cached for the
 * current network type and carrier and pings them. Each finished ping stores its results only if
 * the network is unchanged, then rearms the timer, so the cycle keeps running once it has started.
 * The shared delayedStop flag makes a timer tick skip its ping after an immediate batch has been
 * requested.
 */
package com.calbedor.ahnetwork.httpdns.resolver;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.calbedor.ahnetwork.httpdns.HttpDnsConfig2;
import com.calbedor.ahnetwork.httpdns.model.Endpoint;
import com.calbedor.ahnetwork.httpdns.model.HostRecord;
import com.calbedor.ahnetwork.httpdns.model.IpScore;
import com.calbedor.ahnetwork.httpdns.model.SiteEntry;
import com.calbedor.ahnetwork.httpdns.resolver2.HttpDnsCache;
import com.calbedor.ahnetwork.httpdns.util.DnsPinger;
import com.calbedor.ahnetwork.httpdns.util.HttpDnsLog;
import com.calbedor.ahnetwork.httpdns.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PingScheduler {
    /**
     * Delay before each timed round. Every rearm removes any pending run first, so at most one
     * tick is queued.
     */
    private final int pingIntervalMs = 30 * 1000;
    private boolean delayedStop = false;
    private String networkType = null;
    private String networkId = null;
    /**
     * Bound to the Looper of the thread that first calls getInstance; timed runs execute on that
     * thread.
     */
    private Handler handler = new Handler();
    private Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            // This local copy is only logged; the check below reads the field again.
            boolean delayedStop = PingScheduler.this.delayedStop;

            HttpDnsLog.logDebug(PingScheduler.class, "定时ping", "isDelayedStop:" + delayedStop);
            // A tick skips pinging when an immediate batch has set delayedStop, but it always
            // rearms afterwards.
            if (!PingScheduler.this.delayedStop) {
                List<Endpoint> endpoints = collectHosts();
                if (endpoints != null && !endpoints.isEmpty()) {
                    doPing(true, endpoints);
                }
            }
            schedulePing(true);
        }
    };
    private Lock lock;

    // 单例模式
    private PingScheduler() {
        lock = new ReentrantLock();
    }

    /**
     * 获取实例
     */
    public static PingScheduler getInstance() {
        return PingSchedulerHolder.instance;
    }

    /**
     * 批量ping地址
     */
    public void pingHosts(final List<Endpoint> endpoints) {
        if (!HttpDnsConfig2.enableHttpDns) {
            return;
        }

        if (endpoints == null) {
            return;
        }

        // Makes a pending timer tick skip its ping, because a batch is being pinged now.
        this.delayedStop = true;

        // doPing needs these values; if either is empty, it returns without pinging.
        this.networkType = NetworkUtils.getNetworkType();
        this.networkId = NetworkUtils.getCarrierName();

        doPing(false, endpoints);
    }

    /**
     * 调度ping
     *
     * @param delayedStage true:延时提交下一次定时ping；false:立刻ping缓存中的地址
     */
    public void schedulePing(boolean delayedStage) {
        if (!HttpDnsConfig2.enableHttpDns) {
            return;
        }

        // Timer path: clears delayedStop and replaces any pending tick with one due 30 s from now.
        if (delayedStage) {
            delayedStop = false;

            handler.removeCallbacks(pingRunnable);
            handler.postDelayed(pingRunnable, pingIntervalMs);
        } else {
            // Immediate path: pings whatever is cached for the current network, and does nothing
            // if the cache holds none.
            List<Endpoint> endpoints = collectHosts();
            if (endpoints == null || endpoints.isEmpty()) {
                return;
            }
            pingHosts(endpoints);
        }
    }

    /**
     * 抽取当前网络下缓存的地址
     */
    private List<Endpoint> collectHosts() {
        // The snapshot is refreshed before filtering, so only IPs cached under the live type and
        // carrier are returned.
        this.networkType = NetworkUtils.getNetworkType();
        this.networkId = NetworkUtils.getCarrierName();
        // 获取ip集合，传递ping
        Map<String, HostRecord> hostRecordMap = HttpDnsCache.getInstance().getHostCache();
        List<Endpoint> endpoints = new ArrayList<>();
        // Skips empty hosts, null records, missing or empty site entries and empty IPs, and yields
        // one Endpoint per host and IP pair.
        for (Map.Entry<String, HostRecord> entry : hostRecordMap.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                continue;
            }

            SiteEntry siteEntry = entry.getValue().getSiteEntry(networkType, networkId);
            if (siteEntry == null || siteEntry.ipScores == null || siteEntry.ipScores.isEmpty()) {
                continue;
            }

            for (Map.Entry<String, IpScore> ipScoreEntry : siteEntry.ipScores.entrySet()) {
                if (ipScoreEntry == null || TextUtils.isEmpty(ipScoreEntry.getKey()) || ipScoreEntry.getValue() == null) {
                    continue;
                }

                if (TextUtils.isEmpty(ipScoreEntry.getValue().ip)) {
                    continue;
                }
                endpoints.add(new Endpoint(entry.getKey(), ipScoreEntry.getValue().ip));
            }
        }

        return endpoints;
    }


    /**
     * 开始Ping
     *
     * @param timed     是否按规律定时轮询
     */
    private void doPing(final boolean timed, final List<Endpoint> endpoints) {
        // Without a network snapshot or an Application, it returns silently, and the callback
        // below, including its rearm, never runs.
        if (TextUtils.isEmpty(this.networkType) || TextUtils.isEmpty(this.networkId)) {
            return;
        }

        Application application = HttpDnsConfig2.application;
        if (application == null) {
            return;
        }

        // The lock is held while DnsPinger.startPing is called and is released in finally, even if
        // starting throws.
        this.lock.lock();

        // These local copies feed only the log line; the callback reads the fields again when the
        // ping completes.
        final String networkType = this.networkType;
        final String networkId = this.networkId;
        HttpDnsLog.logDebug(PingScheduler.class, timed ? "定时" : "立刻ping", "开启[" + networkType + ":" + networkId + "]");
        try {

            DnsPinger.startPing(application, endpoints, new DnsPinger.PingCallback() {
                @Override
                public void onResult(List<Endpoint> endpoints) {
                    DnsPinger.cancelPing();

                    // Results are dropped if the network changed while pinging, so latencies are
                    // not stored under the entry of another network.
                    if (isNetworkUnchanged()) {
                        // 上报结果
                        reportPingResults(endpoints, PingScheduler.this.networkType, PingScheduler.this.networkId);

                        HttpDnsLog.logDebug(PingScheduler.class, timed ? "定时" : "立刻ping", "完成任务");
                    }

                    // After every completed batch, the flag is cleared and the timer rearmed,
                    // whether or not results were stored.
                    PingScheduler.this.delayedStop = false;

                    // 提交下一次任务
                    schedulePing(true);
                }
            });

        } catch (Exception e) {
            // A failure to start the ping is only logged; this method does not rearm on that path.
            HttpDnsLog.logDebug(PingScheduler.class, timed ? "定时" : "立刻ping", "异常:" + e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * False when either snapshot value is empty or no longer matches the current network type or
     * carrier name.
     */
    private boolean isNetworkUnchanged() {
        return !(
                TextUtils.isEmpty(this.networkType) ||
                        TextUtils.isEmpty(this.networkId) ||
                        !this.networkType.equals(NetworkUtils.getNetworkType()) ||
                        !this.networkId.equals(NetworkUtils.getCarrierName())
        );
    }

    /**
     * 上报数据
     */
    private void reportPingResults(final List<Endpoint> endpoints, final String networkType, final String networkId) {
        // Writes each endpoint's weight to the cache under its host, IP and the given network;
        // empty input or empty network values write nothing.
        if (endpoints == null || endpoints.isEmpty()
                || TextUtils.isEmpty(networkType) || TextUtils.isEmpty(networkId)) {
            return;
        }

        for (Endpoint item : endpoints) {
            HttpDnsCache.getInstance().updateLatency(item.host, networkType, networkId, item.address, item.weight);
        }
    }


    /**
     * 单例
     */
    private static class PingSchedulerHolder {
        /**
         * Built on first access from getInstance through the holder class.
         */
        private static final PingScheduler instance = new PingScheduler();
    }
}
