package com.calbedor.ahcity;

import android.app.Activity;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.usedcar.util.grant.PermissionResultHandler;

public interface CitySelectedListener {

    void onSelectedCity(SelectCityBean cityBean);

    void onHotItemClick(SelectCityBean cityBean);

    void onRecordItemClick(SelectCityBean cityBean);

    /**
     * Receives the adapter itself rather than a city bean.
     */
    void setLocationCity(SelectCityAdapter adapter);

    /**
     * The picker's permission answers ({@link SelectCityActivity} keeps none itself): by default
     * they go to the pending request of the app's permission helper.
     */
    default void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionResultHandler.handlePermissionResult(activity, requestCode, permissions, grantResults);
    }

}
