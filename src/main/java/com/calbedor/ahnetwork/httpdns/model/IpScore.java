/*
 * Tracks one address's latency and its success and failure counts, turns them into a score, and
 * can rewrite a URL so its host becomes this address. Changing the counters or latency does not
 * update score, so computeScore has to run before score is read. SiteEntry.getBestScore does this
 * before it compares entries.
 */
package com.calbedor.ahnetwork.httpdns.model;

import android.text.TextUtils;

import java.net.URL;

/**
 * ip评分实体
 */
public class IpScore {

    public String ip;

    /**
     * 请求成功次数
     */
    public int successCount;

    /**
     * 失败计数
     */
    public int failCount;

    /**
     * 是否可用
     */
    public boolean available = true;

    /** An address the cache keeps using even after failures (e.g. one it was given, not measured). */
    public boolean trusted;

    /**
     * 请求耗时
     */
    public double latency = -1;

    /**
     * 评分
     */
    public double score = 0;

    public IpScore(String ip) {
        this.ip = ip;
    }

    public void computeScore() {
        if (latency > 0) {
            // Worked numbers: latency 200 gives 69.69 - 0.25*26.987 ≈ 62.94. At 400 this curve
            // gives about 42.70, and the curve used above 400 gives 48.3 - 5.6 = 42.7, so the two
            // meet there. Latency 800 gives 48.3 - 4*5.6 = 25.9.
            double latencyScore = 69.69 - Math.pow(latency / 400d, 2) * 26.987;
            if (latency > 400) {
                latencyScore = 48.3 - Math.pow(latency / 400d, 2) * 5.6;
            }
            double avScore = 0;
            if (failCount == 0 && successCount == 0) {
                avScore = 0;
            } else if (failCount == 0 && successCount > 0) {
                avScore = 20;
            } else if (failCount != 0 && failCount != 0 && (successCount / failCount) > 500) {
                avScore = 20;
            } else {
                // Scales the ratio linearly to 20 points, e.g. 100 successes and 4 failures give
                // 100/4/500*20 = 1.0.
                avScore = ((double) successCount / failCount / 500 * 20);
            }
            // The available flag is set by the latest success or failure event in HttpDnsCache,
            // and adds a flat 10 points.
            int availableScore = (available ? 10 : 0);
            score = latencyScore + avScore + availableScore;
            if (score < 0) {
                score = 0;
            }
        } else {
            // Latency of -1 (unmeasured or reset) or 0 always scores 0, whatever the counts are.
            score = 0;
        }
    }

    /**
     * 替换url的host部分
     */
    public URL rewriteUrl(URL url) {
        if (url == null || TextUtils.isEmpty(ip) || TextUtils.isEmpty(url.getHost()) || TextUtils.isEmpty(url.toString())) {
            return url;
        }
        String sorceUrl = url.toString();
        String host = url.getHost();
        try {
            int start = sorceUrl.indexOf(host, sorceUrl.indexOf("://") + 3);
            return new URL(sorceUrl.substring(0, start) + this.ip + sorceUrl.substring(start + host.length()));
        } catch (Exception e) {
            return url;
        }
    }
}
