/*
 * Fetches the subscription list: an empty parameter map goes through APIHelper.toSigndMap and then
 * to the inherited BaseModel.request, and the result reaches the caller's callback.
 */
package com.calbedor.usedcar.funcmodule.subscribe;

import android.content.Context;

import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class SubscribeModel extends BaseModel {

    public static final String GET_GETCONCERNCARS = "https://appapi.usedcar.example/phone/v56/Push/GetConcernCars.ashx";

    /**
     * 获取我订阅的车型
     *
     */
    public static void getSubscriptionList(Context context, BaseModel.OnModelRequestCallback callback) {
        String url = GET_GETCONCERNCARS;

        TreeMap<String, String> params = new TreeMap<String, String>();
        // The raw ResponseBean type token gives the parser no payload type for result.
        request(context, 0, url, APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean>() {}, callback);
    }

}
