package com.calbedor.mainlib.common.location;

/** Hears the city the location lookup settled on. */
public interface LocationCallBack {
    void onCallback(String cityId, String cityName, String provinceId, String provinceName);
}
