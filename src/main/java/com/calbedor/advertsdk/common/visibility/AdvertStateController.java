package com.calbedor.advertsdk.common.visibility;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

/**
 * Turns visibility into exposure reports: when its ad view becomes visible, each shown ad not
 * yet reported goes to the report proxy once.
 */
public class AdvertStateController implements IVisibilityListener {

    private AdvertReportProxy reportProxy;
    private AdvertPVDataAdapter pvDataAdapter;
    private String sourceTag = "";
    private boolean visible;

    public void setAdvertReportProxy(AdvertReportProxy proxy) {
        this.reportProxy = proxy;
    }

    public void setAdvertPVDataAdapter(AdvertPVDataAdapter adapter) {
        this.pvDataAdapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
    }

    public void setSourceTag(String tag) {
        this.sourceTag = tag;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void onVisible(boolean visible) {
        this.visible = visible;
        if (!visible || pvDataAdapter == null || reportProxy == null) {
            return;
        }
        for (AdvertItemBean item : pvDataAdapter.takeUnreported()) {
            reportProxy.reportPV(item, sourceTag);
        }
    }
}
