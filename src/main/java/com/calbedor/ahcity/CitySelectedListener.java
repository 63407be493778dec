package com.calbedor.ahcity;

import com.calbedor.ahcity.bean.SelectCityBean;

public interface CitySelectedListener {

    void onSelectedCity(SelectCityBean cityBean);

    void onHotItemClick(SelectCityBean cityBean);

    void onRecordItemClick(SelectCityBean cityBean);

    /**
     * Receives the adapter itself rather than a city bean.
     */
    void setLocationCity(SelectCityAdapter adapter);

}
