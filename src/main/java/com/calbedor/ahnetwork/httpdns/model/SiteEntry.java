/*
 * Holds the scored addresses for one domain and protocol pair and picks the best of them.
 * getOrCreateScore builds the map lazily and keeps one IpScore per address string, so repeated
 * adds of the same address share counters. getBestScore recomputes every score and returns the
 * highest.
 */
package com.calbedor.ahnetwork.httpdns.model;

import androidx.annotation.NonNull;

import com.calbedor.ahnetwork.httpdns.util.HttpDnsLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 站点实体
 */
public class SiteEntry {
    /**
     * 域名
     */
    public String host;
    /**
     * 协议
     */
    public String key;
    /**
     * 优选ips
     */
    public Map<String, IpScore> ipScores;

    public SiteEntry(@NonNull String host, @NonNull String key) {
        this.host = host;
        this.key = key;
    }

    /**
     * Returns null when no address has been added yet. Every score is recomputed first, so the
     * pick reflects the latest latency and counts.
     */
    public IpScore getBestScore() {
        IpScore bestScore = null;
        if (ipScores == null) {
            return null;
        }
        for (Map.Entry<String, IpScore> item : ipScores.entrySet()) {
            if (item == null || item.getValue() == null) {
                continue;
            }
            item.getValue().computeScore();
            if (bestScore == null) {
                bestScore = item.getValue();
            }
            // The comparison is strict, so on a tie the entry met first wins, and HashMap
            // iteration order is unspecified.
            if (bestScore != null && bestScore.score < item.getValue().score) {
                bestScore = item.getValue();
            }
        }
        if (HttpDnsLog.enabled) {
            StringBuilder debugInfo = new StringBuilder();
            for (Map.Entry<String, IpScore> item : ipScores.entrySet()) {
                if (item == null || item.getValue() == null) {
                    continue;
                }
                debugInfo.append(item.getValue().ip)
                        .append("[")
                        .append(String.format("%.2f", item.getValue().score))
                        .append("分]");
                if (bestScore != null && bestScore.ip.equals(item.getValue().ip)) {
                    debugInfo.append("(优)");
                }
                debugInfo.append(";");
            }
            HttpDnsLog.logDebug(getClass(), "排序结果", debugInfo.toString());
        }
        return bestScore;
    }

    public IpScore getOrCreateScore(@NonNull String ip) {
        if (ipScores == null) {
            ipScores = new HashMap<String, IpScore>();
        }
        IpScore score = ipScores.get(ip);
        if (score == null) {
            score = new IpScore(ip);
            ipScores.put(ip, score);
        }
        return score;
    }
}
