/*
 * No-op CitySelector: every lookup returns null, both checks return false and showCityPicker
 * returns without touching the listener, so callers must handle null beans and names.
 */
package com.calbedor.ucfilter.api.impl;

import android.app.Activity;
import android.content.Context;

import com.calbedor.ucfilter.api.CitySelector;
import com.calbedor.ucfilter.bean.FilterSelectCityBean;

import java.util.Map;

public class EmptyCitySelector implements CitySelector {

    @Override
    public FilterSelectCityBean loadSelectedCity(Context context) {
        return null;
    }

    @Override
    public String cityName(long cityId) {
        return null;
    }

    @Override
    public String provinceName(long id) {
        return null;
    }

    @Override
    public String areaName(long cityId) {
        return null;
    }

    /**
     * Never calls citySelectListener, so a caller waiting on onCitySelected gets no callback.
     */
    @Override
    public void showCityPicker(Activity context, boolean isAroundCity, CitySelectListener citySelectListener) {

    }

    /**
     * Returns false for every input, so no city ever matches under this implementation.
     */
    @Override
    public boolean matchesCity(FilterSelectCityBean cityBean, String cityId, Map<String, String> selectedConditions) {
        return false;
    }

    @Override
    public boolean isValid(FilterSelectCityBean cityBean) {
        return false;
    }
}
