/*
 * Fetches recommended dealers for the currently selected city and hands the caller a list of
 * ShopRecommendBean. The city decides the request. With nationwide or no city, no cid is sent; a
 * named city with a valid id is sent as cid; a named city with an invalid id fails at once with no
 * request. The signed GET reply is parsed into a ShopRecommendList, and its dealerlist is
 * rewrapped in a new ResponseBean for the caller.
 */
package com.calbedor.usedcar.uchomepage;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.IKeepBean;
import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.TreeMap;

public class HomeShopRecommendModel extends BaseRequest {

    private static final String recommendUrl = "https://appsapi.example/phone/v59/dealer/DealersRecommand.ashx";

    public static void loadRecommendShops(Context context, final ResponseCallback<List<ShopRecommendBean>> callback) {
        final SelectCityBean city = SelectedCityHelper.getSelectedCity(context);
        // The nationwide entry is exempt from the id check; a named city with an invalid id ends
        // here, with null request and error passed to onFailure.
        if (city != null && !"全国".equals(city.getTitle()) && !SelectedCityHelper.isValidId(city.getCI())) {
            if (callback != null) {
                callback.onFailure(null, null);
            }
            return;
        }
        // An empty string means no city filter; it stays empty for a null city or the nationwide
        // entry.
        String cityId = "";
        if (city != null && !"全国".equals(city.getTitle())) {
            cityId = "" + city.getCI();
        }
        // The TreeMap keeps the parameters ordered by key when signParams signs them.
        TreeMap<String, String> map = new TreeMap<>();
        if (!TextUtils.isEmpty(cityId)) {
            map.put("cid", cityId);
        }
        request(context, "GET", recommendUrl, ApiParams.signParams(context, map), new TypeToken<ResponseBean<ShopRecommendList>>() {}, new ResponseCallback<ShopRecommendList>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<ShopRecommendList> responseBean) {
                // The reply given to the caller has returncode 0 in every case. result is set only
                // when the server reply succeeded with a body; otherwise onSuccess gets a null
                // result.
                ResponseBean<List<ShopRecommendBean>> response = new ResponseBean<>();
                response.returncode = 0;
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null) {
                    response.result = responseBean.result.dealerlist;
                }
                callback.onSuccess(httpRequest, response);
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                callback.onFailure(httpRequest, httpError);
            }
        });
    }

    /**
     * Shape of the server's result; Gson fills dealerlist from the JSON field of the same name.
     */
    public class ShopRecommendList implements IKeepBean {
        public List<ShopRecommendBean> dealerlist;
    }
}
