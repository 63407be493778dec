/*
 * Requests the dealers recommended on the home screen and unwraps them into a plain list for the
 * caller. getData uses the selected city to decide whether to send a request at all, signs the
 * optional cid, and turns the ShopRecommendList response into a ResponseBean holding only the
 * dealer list.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;
import com.calbedor.usedcar.util.StringFormat;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.TreeMap;

public class HomeShopRecommendModel extends BaseModel
{
    private static final String URL_GET_DEALERSRECOMMAND = "https://appsapi.melrilio.com/phone/v57/dealer/DealersRecommand.ashx";

    /**
     * 获取首页推荐商家
     */
    public static void getData(Context context, final OnModelRequestCallback<List<ShopRecommendBean>> listener){
        SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
        // A request is sent when no city is selected, when the title is "全国", or when
        // StringFormat.isCityOrBrandNeedValue accepts the city's CI; any other city goes straight
        // to onFailure with a null request and a null error.
        if(cityBean==null || "全国".equals(cityBean.getTitle()) || StringFormat.isCityOrBrandNeedValue(cityBean.getCI())){
            String cityId = "";
            if(cityBean != null && !"全国".equals(cityBean.getTitle())){
                // cid is sent for a selected city; it is left out for no city or 全国.
                cityId = ""+cityBean.getCI();
            }
            TreeMap<String, String> params = new TreeMap<String, String>();

            if (!TextUtils.isEmpty(cityId))
                params.put("cid", cityId);
            request(context, 0, URL_GET_DEALERSRECOMMAND, APIHelper.toSigndMap(context, params),
                    new TypeToken<ResponseBean<ShopRecommendList>>() {},
                    new OnModelRequestCallback<ShopRecommendList>() {

                        @Override
                        public void onSuccess(HttpRequest request, ResponseBean<ShopRecommendList> responseBean) {
                            // The converted response always carries returncode 0; a null or
                            // non-success reply gives a null result rather than a failure call.
                            ResponseBean<List<ShopRecommendBean>> result = new ResponseBean<List<ShopRecommendBean>>();
                            result.returncode = 0;
                            if (responseBean != null && responseBean.isSuccess()) {
                                if(responseBean.result != null){
                                    result.result = responseBean.result.dealerlist;
                                }
                            }
                            listener.onSuccess(request, result);
                        }

                        @Override
                        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                            listener.onFailure(request, error);
                        }
                    });
        }else{
            if(listener != null){
                listener.onFailure(null,null);
            }
        }
    }

    /**
     * 首页推荐商家-内容块
     */
    public class ShopRecommendList{
        /**
         * Parsed from the dealerlist key of the response's result object.
         */
        public List<ShopRecommendBean> dealerlist;
    }
}
