/*
 * Submits a price offer for a car. postData puts the price, name, phone, car id and the analytics
 * session id into a sorted map, signs it with APIHelper.toSigndMap, and sends it through
 * BaseModel.request, which parses the reply as ResponseBean<String>.
 */
package com.calbedor.usedcar.funcmodule.bargain;

import android.content.Context;

import com.calbedor.analytics.utils.Log;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

/**
 * 数据提交
 */
public class BargainModel extends BaseModel {

    // 议价接口
    private static final String BARGAIN = "https://appapi.melrilio.com/phone/v50/car/AddCarOfferPersonal.ashx";

    /**
     * 提交数据
     *
     * @param context    上下文
     * @param listener   请求结果处理监听
     */
    public static void postData(Context context, long carId, String offerPrice, String name, String phone, OnModelRequestCallback<String> listener) {
        TreeMap<String, String> parameter = new TreeMap<String, String>();
        parameter.put("price", offerPrice);
        parameter.put("name", name);
        parameter.put("phone", phone);
        // The long car id is sent as its decimal string, for example 123 becomes "123".
        parameter.put("carid", String.valueOf(carId));
        parameter.put("sessionid", Log.getSessionId());
        request(context, 1, BARGAIN, APIHelper.toSigndMap(context, parameter), new TypeToken<ResponseBean<String>>() {}, listener);
    }

}
