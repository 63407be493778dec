/*
 * Declares the city lookup the filter relies on: load the saved city, turn ids into city, province
 * and area names, check a city against selected conditions, and show a picker whose choice comes
 * back through CitySelectListener.
 */
package com.calbedor.ucfilter.api;

import android.app.Activity;
import android.content.Context;

import com.calbedor.ucfilter.bean.FilterSelectCityBean;

import java.util.Map;

public interface CitySelector {
    FilterSelectCityBean loadSelectedCity(Context context);
    String cityName(long cityId);
    String provinceName(long id);
    String areaName(long cityId);
    boolean matchesCity(FilterSelectCityBean cityBean, String cityId, Map<String, String> selectedConditions);
    boolean isValid(FilterSelectCityBean cityBean);

    void showCityPicker(Activity context, boolean isAroundCity, CitySelectListener citySelectListener);

    /**
     * Receives the city chosen in showCityPicker.
     */
    interface CitySelectListener{
        void onCitySelected(FilterSelectCityBean selectedCity);
    }
}
