/*
 * Bridges the filter module's CitySelector interface to the app's city-selection screen and its
 * area data. showCityPicker installs a static listener on SelectCityActivity and then launches it
 * with the stored city and a slide-in animation. When a city is chosen, the listener optionally
 * stores it, calls FilterConfig.initFilterItems and passes a converted FilterSelectCityBean to the
 * caller. The remaining methods read the stored city, check a city through SelectedCityHelper,
 * decide whether an "isoutsite" filter entry applies, and resolve city, province and area names
 * through the AreaListData singleton.
 */
package com.calbedor.usedcar.ucfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.ahcity.AreaListData;
import com.calbedor.ahcity.CitySelectedListener;
import com.calbedor.ahcity.SelectCityActivity;
import com.calbedor.ahcity.SelectCityAdapter;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.ucfilter.api.CitySelector;
import com.calbedor.ucfilter.bean.FilterSelectCityBean;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.util.CitySelectHelper;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.util.Map;

public class CityFilterProvider implements CitySelector {

    @Override
    public void showCityPicker(final Activity activity, final boolean saveSelection, final CitySelectListener listener) {
        // The listener must be set before the activity starts; location, recent-record and
        // hot-city clicks are delegated to CitySelectHelper with the launching activity.
        SelectCityActivity.setCitySelecedListener(new CitySelectedListener() {
            @Override
            public void onSelectedCity(SelectCityBean cityBean) {
                // When saveSelection is false the chosen city is only reported to the caller and
                // is not stored.
                if (saveSelection) {
                    SelectedCityHelper.saveSelectedCity(activity, cityBean);
                }
                // initFilterItems runs before the caller is notified, so whatever it sets up is in
                // place when onCitySelected handles the new city.
                FilterConfig.initFilterItems();
                // The listener is not null-checked, so callers must supply one.
                listener.onCitySelected(FilterConfig.toFilterCityBean(cityBean));
            }

            @Override
            public void setLocationCity(SelectCityAdapter cityAdapter) {
                CitySelectHelper.locateCity(activity, cityAdapter);
            }

            @Override
            public void onRecordItemClick(SelectCityBean cityBean) {
                CitySelectHelper.recordCity(activity, cityBean);
            }

            @Override
            public void onHotItemClick(SelectCityBean cityBean) {
                CitySelectHelper.recordHotCity(activity, cityBean);
            }
        });
        Intent intent = new Intent(activity, SelectCityActivity.class);
        Bundle bundle = new Bundle();
        // The stored city, which may be null, is sent as the "city" extra.
        bundle.putSerializable("city", SelectedCityHelper.getSelectedCity(activity));
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity directly to apply the
        // enter-from-right animation to this transition.
        activity.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_nomove);
    }

    @Override
    public FilterSelectCityBean loadSelectedCity(Context context) {
        SelectCityBean cityBean = SelectedCityHelper.getSelectedCity(context);
        // Returns null when no city has been stored yet.
        if (cityBean != null) {
            return FilterConfig.toFilterCityBean(cityBean);
        }
        return null;
    }

    @Override
    public boolean isValid(FilterSelectCityBean filterCityBean) {
        // The filter bean is converted back to a SelectCityBean so the existing isChengxinCity
        // check can decide validity.
        return SelectedCityHelper.isChengxinCity(FilterConfig.toSelectCityBean(filterCityBean));
    }

    @Override
    public boolean matchesCity(FilterSelectCityBean filterCityBean, String filterKey, Map<String, String> filterMap) {
        // Returns true only when every input is present, the key is "isoutsite" and is in the map,
        // the map value equals the online-config list filter value, and checkCity rejects the
        // city. For example, a matching value with checkCity true gives false, and any other key
        // gives false.
        if (filterMap != null && !TextUtils.isEmpty(filterKey) && filterCityBean != null) {
            if ("isoutsite".equals(filterKey) && filterMap.containsKey(filterKey)) {
                boolean isMatchingCity = SelectedCityHelper.checkCity(FilterConfig.toSelectCityBean(filterCityBean));
                boolean isMatchingFilter = OnlineConfigValues.getListFilterItemValue(UsedCarApplication.getContext()).equals(filterMap.get(filterKey));
                if (isMatchingFilter && !isMatchingCity) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String cityName(long cityId) {
        // The name lookups go through the application-scoped AreaListData and return whatever it
        // holds for the id.
        return AreaListData.getInstance(UsedCarApplication.getApp()).getCNByCi(cityId);
    }

    @Override
    public String provinceName(long provinceId) {
        return AreaListData.getInstance(UsedCarApplication.getApp()).getPNByPi(provinceId);
    }

    @Override
    public String areaName(long areaId) {
        return AreaListData.getInstance(UsedCarApplication.getApp()).getHNByHi(areaId);
    }
}
