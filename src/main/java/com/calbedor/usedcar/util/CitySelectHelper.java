/*
 * Builds the province/city picker fragment and connects its callbacks to analytics and to device
 * location. The fragment's listener sends history and hot-city taps to BuyCarStatistics. Its
 * request for a location city runs locateCity, which asks for the location permission and waits
 * for a LocationHelper result. It then checks the city against AreaListData, saves it to
 * AppPreferences and shows it in the adapter. A static counter, reset each time a fragment is
 * built, limits the location-result report to one per fragment.
 */
package com.calbedor.usedcar.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.ahcity.AreaListData;
import com.calbedor.ahcity.CitySelectedListener;
import com.calbedor.ahcity.SelectCityAdapter;
import com.calbedor.ahcity.SelectCityProvinceFragment;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahlocationhelper.LocationBean;
import com.calbedor.ahlocationhelper.LocationHelper;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.util.permission.PermissionCallback;
import com.calbedor.usedcar.util.permission.PermissionUtil;

/**
 * 城市选择中的一些辅助类。
 */
public class CitySelectHelper {

    /**
     * How many location results have been reported since the last newCitySelectFragment call;
     * static, so every picker built here shares it.
     */
    private static int locationReportCount = 0;

    /**
     * Resets the report counter before creating the fragment, so each new picker reports its first
     * location result again. Selecting a city itself triggers nothing here.
     */
    public static SelectCityProvinceFragment newCitySelectFragment(final Activity activity, Bundle args) {
        locationReportCount = 0;
        SelectCityProvinceFragment fragment = SelectCityProvinceFragment.getInstance(args);
        fragment.setCitySelecedListener(new CitySelectedListener() {
            @Override
            public void onSelectedCity(SelectCityBean selectCityBean) {
            }

            @Override
            public void setLocationCity(final SelectCityAdapter adapter) {
                locateCity(activity, adapter);
            }

            @Override
            public void onRecordItemClick(SelectCityBean selectCityBean) {
                recordCity(activity, selectCityBean);
            }

            @Override
            public void onHotItemClick(SelectCityBean selectCityBean) {
                recordHotCity(activity, selectCityBean);
            }
        });
        return fragment;
    }

    public static void recordCity(Activity activity, SelectCityBean bean) {
        // Uses the activity's simple class name as the page name of the event.
        BuyCarStatistics.trackCarDetailClick(activity, activity.getClass().getSimpleName(), bean);
    }

    public static void recordHotCity(Activity activity, SelectCityBean bean) {
        BuyCarStatistics.trackHotLocationClick(activity, activity.getClass().getSimpleName(), bean);
    }


    /**
     * Each failure path ends in setLocationError on the adapter: the permission is not fully
     * granted, the result has no city, or AreaListData can't find the city name.
     */
    public static void locateCity(final Activity activity, final SelectCityAdapter selectCityAdapter){
        PermissionUtil.requestLocationPermission(activity, new PermissionCallback() {
            @Override
            public void complete(boolean fullGranted, String[] granedArray, String[] deniedArray) {
                if (fullGranted) {
                    LocationHelper.getInstance().addCallback(new LocationHelper.LocationCallback() {
                        @Override
                        public void onReceiveLocation(LocationBean locationBean) {
                            Log.d("LocationHelper", "SelectCityFragment页定位成功");
                            String currentCity = null;
                            // A null location result leaves currentCity null, which the check
                            // below turns into a location error.
                            if (locationBean != null) {
                                currentCity = locationBean.getCity();
                            }
                            Log.e("jdoe","完成定位:"+currentCity);
                            // Only the first result after the counter was reset is reported; later
                            // results still update the adapter.
                            if (locationReportCount < 1) {
                                BuyCarStatistics.trackLocationResult(activity, getClass().getSimpleName(), LocationHelper.getInstance());
                                locationReportCount = locationReportCount + 1;
                            }
                            // The city must be known by its Chinese name in AreaListData; a
                            // located city missing from the area list is shown as an error rather
                            // than saved.
                            if(TextUtils.isEmpty(currentCity) || AreaListData.getInstance(activity).getCityByCn(currentCity) == null) {
                                selectCityAdapter.setLocationError();
                                return;
                            }
                            // Coordinates are read from the LocationHelper singleton, not from the
                            // bean, and are stored with the city before the adapter shows it.
                            AppPreferences.saveLocation(currentCity,
                                    LocationHelper.getInstance().getLatitude(),
                                    LocationHelper.getInstance().getLongitude());
                            selectCityAdapter.setLocationCity(currentCity);
                        }
                    });
                } else {
                    selectCityAdapter.setLocationError();
                }
            }
        });
    }
}
