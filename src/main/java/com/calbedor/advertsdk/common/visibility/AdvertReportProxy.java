package com.calbedor.advertsdk.common.visibility;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.L;

/**
 * Sends an ad's exposure: its pvurls get one request each. Hosts may extend it to report more.
 */
public class AdvertReportProxy {

    public void reportPV(AdvertItemBean item, String sourceTag) {
        if (item == null) {
            return;
        }
        L.d("ad_pv", "[" + sourceTag + "] exposure of area " + item.areaid + " pos " + item.posindex);
        AdvertReporter.sendReportOnce(item.pvurls);
    }
}
