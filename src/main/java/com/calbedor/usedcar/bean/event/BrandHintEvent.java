package com.calbedor.usedcar.bean.event;

import com.calbedor.ahkit.bean.event.BaseEvent;

/**
 * Posted on the event bus when a search hint picks a brand or a series, so the car lists take it
 * as their brand filter. A hint that came from a scheme link is marked as such.
 */
public class BrandHintEvent extends BaseEvent {
    private int brandId;
    private int seriesId;
    private boolean scheme;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public boolean isScheme() {
        return scheme;
    }

    public void setScheme(boolean scheme) {
        this.scheme = scheme;
    }
}
