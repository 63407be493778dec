/*
 * Requests stores matching a keyword. getStoreList puts the keyword and the result count into a
 * TreeMap, which keeps the keys in key order ("kw" before "num"). It passes the map through
 * APIHelper.toSigndMap and hands it to the inherited request method with the endpoint URL. The
 * TypeToken tells that method to parse the reply as ResponseBean<StoreBean> before calling the
 * callback.
 */
package com.calbedor.usedcar.funcmodule.search;

import android.content.Context;

import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class SearchModule extends BaseModel {

    public static final String GET_SEARCH_HOT_KEYWORK_STORE = "https://appapi.usedcar.example/phone/v56/dealer/SearchPerception.ashx";
    public static void getStoreList(final Context context, final String keyword, int num, OnModelRequestCallback<StoreBean> requestCallback) {

        TreeMap<String, String> params = new TreeMap<>();
        params.put("kw", keyword);
        params.put("num", String.valueOf(num));
        // 0: GET request
        request(context, 0, GET_SEARCH_HOT_KEYWORK_STORE, APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean<StoreBean>>() {
                }, requestCallback);
    }

}
