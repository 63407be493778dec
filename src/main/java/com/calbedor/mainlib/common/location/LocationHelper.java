/*
 * Provides a lazily created shared instance whose city and province getters all return null and
 * whose update and sync methods have empty bodies, so callers must handle null.
 */
package com.calbedor.mainlib.common.location;

/**
 * 默认定位辅助类
 */
public class LocationHelper {
    private static LocationHelper sLocationHelper;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public synchronized static LocationHelper getInstance() {
        if (sLocationHelper == null) {
            sLocationHelper = new LocationHelper();
        }
        return sLocationHelper;
    }

    /**
     * 获取选中的城市
     */
    public String getChoseCityName() {
        return null;
    }

    public String getChoseCityId() {
        return null;
    }

    public String getChoseProvinceId() {
        return null;
    }

    public String getChoseProvinceName() {
        return null;
    }

    public void updateCity(String cityId) {
    }

    public void getSyncCity(LocationCallBack locationCallBack) {

    }

}
