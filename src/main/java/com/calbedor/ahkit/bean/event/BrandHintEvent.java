package com.calbedor.ahkit.bean.event;

/**
 * A brand or series picked from the car list's brand hints, posted on EventBus so the list filters
 * by it. Scheme events come from a link rather than from a hint.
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
