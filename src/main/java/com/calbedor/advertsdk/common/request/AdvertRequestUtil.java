package com.calbedor.advertsdk.common.request;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;

/**
 * Third-party monitoring of received ads.
 */
public final class AdvertRequestUtil {

    private AdvertRequestUtil() {
    }

    /** Reports the arrival of every received ad to its request monitor URLs (rdrqurls). */
    public static void thirdReport(AdvertResultBean result) {
        if (result == null || result.list == null) {
            return;
        }
        for (AdvertItemBean item : result.list) {
            if (item != null) {
                AdvertReporter.sendReportOnce(item.rdrqurls);
            }
        }
    }
}
