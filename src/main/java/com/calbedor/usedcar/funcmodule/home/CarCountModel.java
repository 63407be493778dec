/*
 * Sends a car search request with fixed zero filters, the selected city's area fields when a city
 * is set, and page arguments 1, 1. The parsed CarInfoListBean goes straight to the caller's
 * callback.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;

import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

/**
 * 二手车数量
 */

public class CarCountModel extends BaseModel {

    public static void getCarCount(Context context, OnModelRequestCallback<CarInfoListBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ispic", "0");
        params.put("dealertype", "0");
        params.put("isloan", "0");
        params.put("orderby", "0");
        // With no selected city, the search is sent without any area fields.
        if (SharedPreferencesData.getSelectedCity() != null) {
            params.putAll(AreaListData.getCityMap(SharedPreferencesData.getSelectedCity()));
        }
        APIHelper.appendPageNumData(params, 1, 1);

        request(context, 0, "https://appsapi.example/phone/v57/cars/search.ashx", APIHelper.toSignedMap(true, params),
                new TypeToken<ResponseBean<CarInfoListBean>>() {
                }, callback);
    }
}
