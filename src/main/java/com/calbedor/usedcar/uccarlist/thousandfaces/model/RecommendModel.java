/*
 * Requests one page of recommended cars for the user's region. The province and city ids come from
 * the selected city, or from the saved city when none is selected. They are sent with the paging
 * params, signed, in a GET whose response is parsed into a CarInfoListBean.
 */
package com.calbedor.usedcar.uccarlist.thousandfaces.model;

import android.content.Context;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uccarlist.CarListApi;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class RecommendModel extends BaseRequest {

    public static final String URL_RECOMMEND= "https://appapi.carmarket.example/phone/v55/ucenter/ThousandFacesRecommend.ashx";
    public static void fetchRecommendCars(Context context,int pageSize,int pageIndex,ResponseCallback<CarInfoListBean> callback){
        TreeMap<String, String> params = new TreeMap<>();

        // Both ids start at 0. They are sent as "0" when no city is known or when an id fails
        // isValidId.
        long cityId = 0, provinceId = 0;
        SelectCityBean dialogCity = SelectedCityHelper.getSelectedCity(context);
        // The city chosen through SelectedCityHelper wins, and the city stored in AppPreferences
        // is only a fallback. Both may be null.
        if (dialogCity == null) {
            dialogCity = AppPreferences.getCity();
        }
        if (dialogCity != null) {
            // Each id is checked on its own. A city with a valid province id 5 and an invalid city
            // id sends pid=5 and cid=0.
            if (SelectedCityHelper.isValidId(dialogCity.getPI())) {
                provinceId = dialogCity.getPI();
            }
            if (SelectedCityHelper.isValidId(dialogCity.getCI())) {
                cityId = dialogCity.getCI();
            }
        }
        params.put("pid", String.valueOf(provinceId));
        params.put("cid", String.valueOf(cityId));
        //page
        CarListApi.putPageParams(params, pageIndex, pageSize);
        request(context, "GET", URL_RECOMMEND, ApiParams.signParams(context,params), new TypeToken<ResponseBean<CarInfoListBean>>(){},callback);

    }
}
