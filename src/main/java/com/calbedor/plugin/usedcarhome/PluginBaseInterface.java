/*
 * Callbacks a plugin fragment receives for refresh, city change and login status.
 */
package com.calbedor.plugin.usedcarhome;

import com.calbedor.mainlib.business.location.bean.CityEntity;

public interface PluginBaseInterface {
    void onRefresh();

    void onChangeCity(CityEntity cityEntity);

    void onLogined(boolean status);
}
