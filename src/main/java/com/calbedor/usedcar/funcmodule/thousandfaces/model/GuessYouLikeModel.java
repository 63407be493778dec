/*
 * Builds and sends the paged request for the guess-you-like car lists. It picks one of two
 * endpoints by request type, signs the parameters and decodes the reply as a car info list for the
 * callback.
 */
package com.calbedor.usedcar.funcmodule.thousandfaces.model;

import android.content.Context;

import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

/**
 * 类描述:猜你喜欢模块
 */
public class GuessYouLikeModel extends BaseModel {

    public static final String GET_SEARCH = "https://appsapi.usedcar.example/phone/v57/cars/search.ashx";
    private static final String GET_GUESS_YOU_LIKE_HOME = "https://appapi.usedcar.example/phone/v55/ucenter/GuessYourLikeCarTop.ashx";
    private static final String GET_GUESS_YOU_LIKE_MORE = "https://appapi.usedcar.example/phone/v55/ucenter/GuessYourLikeCarList.ashx";

    /**
     * 获取猜你喜欢列表
     *
     * @param requestType
     */
    public static void getGuessYouLikeCarsList(Context context, RequestType requestType, int pageSize, int pageIndex, TreeMap<String, String> params, OnModelRequestCallback<CarInfoListBean> callback) {
        // Page values are written into the map passed in, so a caller's map is changed. A null map
        // is replaced by an empty sorted one.
        if (params == null) {
            params = new TreeMap<String, String>();
        }
        APIHelper.appendPageNumData(params, pageIndex, pageSize);
        String url = null;
        // Only HOME and MORE map to an endpoint. Any other value, including null, leaves url null,
        // so the method returns without a request and does not invoke the callback.
        if (requestType == RequestType.HOME) {
            url = GET_GUESS_YOU_LIKE_HOME;
        } else if (requestType == RequestType.MORE) {
            url = GET_GUESS_YOU_LIKE_MORE;
        }
        if (url != null) {
            request(context, 0, url, APIHelper.toSigndMap(context, params), new TypeToken<ResponseBean<CarInfoListBean>>() {
            }, callback);
        }
    }

    public enum RequestType {
        HOME,//首页顶部猜你喜欢
        MORE;//猜你喜欢更多
    }
}
