/*
 * Sends one paged request for recommended cars, carrying only the signed page index and size, and
 * hands the decoded car info list to the callback.
 */
package com.calbedor.usedcar.funcmodule.thousandfaces.model;

import android.content.Context;

import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class RecommendCarsModel extends BaseModel {

    public static final String GET_RECOMMEND_CARS = "https://appapi.usedcar.example/phone/v55/ucenter/ThousandFacesRecommend.ashx";

    /**
     * 获取推荐车源列表
     */
    public static void getRecommendCarsList(Context context, int pageSize, int pageIndex, OnModelRequestCallback<CarInfoListBean> callback) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        APIHelper.appendPageNumData(params, pageIndex, pageSize);
        // The anonymous TypeToken subclass keeps the generic ResponseBean<CarInfoListBean> type
        // available at runtime, so Gson can decode the body.
        request(context, 0, GET_RECOMMEND_CARS, APIHelper.toSigndMap(context, params), new TypeToken<ResponseBean<CarInfoListBean>>() {
        }, callback);
    }
}
