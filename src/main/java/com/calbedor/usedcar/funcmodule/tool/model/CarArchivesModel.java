/*
 * Static helpers keep the car archive list as one JSON string in shared preferences.
 * saveCarArchivesData serializes a list bean with Gson, getCarArchivesData reads the string back,
 * and getCarArchivesList turns that string into a bean again.
 */
package com.calbedor.usedcar.funcmodule.tool.model;

import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.tool.bean.CarArchivesListBean;
import com.google.gson.Gson;

public class CarArchivesModel {

    public static String getProvinceShort(String ci) {

        return AreaListData.getInstance().getShortByCi(ci);
    }

    public static void saveCarArchivesData(CarArchivesListBean data) {
        SharedPreferencesData.saveCarArchivesData(new Gson().toJson(data));
    }

    /**
     * 获取保存在本地的车辆档案列表json数据
     */
    public static String getCarArchivesData() {
        String strJson = SharedPreferencesData.getCarArchivesData();
        // Only an empty string is replaced with a list that has an empty "modellists" array; any
        // other stored text is returned unchanged.
        if ("".equals(strJson)) {
            strJson = "{\"modellists\":[]}";
        }
        return strJson;
    }

    /**
     * 获取车辆档案列表数据
     */
    public static CarArchivesListBean getCarArchivesList() {
        CarArchivesListBean mCarArchivesListBean = new Gson().fromJson(getCarArchivesData(), CarArchivesListBean.class);
        // Gson can return null for some inputs, so a fresh empty bean is returned instead and
        // callers never get null.
        if (mCarArchivesListBean == null) {
            mCarArchivesListBean = new CarArchivesListBean();
        }

        return mCarArchivesListBean;
    }

}
