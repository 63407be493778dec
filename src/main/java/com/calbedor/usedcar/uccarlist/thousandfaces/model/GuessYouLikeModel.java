/*
 * Fetches one page of guess-you-like cars. HOME selects the top endpoint and MORE selects the
 * full-list endpoint. Paging goes into the caller's params, or into a new map when they are null.
 * The params are then signed and sent in a GET whose response is parsed into a CarInfoListBean for
 * the callback.
 */
package com.calbedor.usedcar.uccarlist.thousandfaces.model;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.usedcar.uccarlist.CarListApi;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.uclibrary.ApiUrls;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class GuessYouLikeModel extends BaseRequest {
    public enum RequestType{
        HOME,
        MORE,
    }
    private static final String URL_MORE = "https://appapi.carmarket.example/phone/v55/ucenter/GuessYourLikeCarList.ashx";
    private static final String URL_HOME = ApiUrls.buildAppApiUrl("/phone/v56", "/ucenter/GuessYourLikeCarTop.ashx");
    public static void fetchGuessYouLikeList(Context context, RequestType requestType,int pageSize,int pageIndex, TreeMap<String, String> params, ResponseCallback<CarInfoListBean> callback){
        // A non-null map is written into directly, so after the call the caller's own map also
        // holds the page entries.
        if (params == null) {
            params = new TreeMap<>();
        }
        //page
        CarListApi.putPageParams(params, pageIndex, pageSize);
        String requestUrl = null;
        if (requestType == RequestType.HOME) {
            //Top
            requestUrl = URL_HOME;
        } else if (requestType == RequestType.MORE) {
            //List
            requestUrl = URL_MORE;
        }
        // A null requestType matches neither branch, so no request is sent and the callback is
        // never called.
        if(requestUrl != null) {
            request(context, "GET", requestUrl, ApiParams.signParams(context, params), new TypeToken<ResponseBean<CarInfoListBean>>() {
            }, callback);
        }
    }
}
