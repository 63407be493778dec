package com.calbedor.usedcar.util;

import android.text.TextUtils;

import com.calbedor.ahcity.SelectCityAdapter;
import com.calbedor.ahlocationhelper.LocationBean;
import com.calbedor.ahlocationhelper.LocationHelper;
import com.calbedor.usedcar.config.AppPreferences;

/**
 * Fills the city picker's location row from a location fix, for screens that already hold the
 * location permission (the test-drive map). A fix without a city shows the location error.
 */
public final class CityAdapterHelper {

    private CityAdapterHelper() {
    }

    public static void setupLocationCity(final SelectCityAdapter selectCityAdapter) {
        if (selectCityAdapter == null) {
            return;
        }
        LocationHelper.getInstance().requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onReceiveLocation(LocationBean locationBean) {
                String currentCity = locationBean != null ? locationBean.getCity() : null;
                if (TextUtils.isEmpty(currentCity)) {
                    selectCityAdapter.setLocationError();
                    return;
                }
                AppPreferences.saveLocation(currentCity,
                        LocationHelper.getInstance().getLatitude(),
                        LocationHelper.getInstance().getLongitude());
                selectCityAdapter.setLocationCity(currentCity);
            }
        });
    }
}
