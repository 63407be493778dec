/*
 * Wraps individual HTTP endpoints as static calls to BaseRequest.request, pairing each URL and
 * method with a parameter map from ApiParams. The three map-service calls send unsigned maps that
 * carry a randomly chosen key, and the app endpoints send signed maps. Some calls return the
 * HttpRequest that request gives back, two pass a null callback, and regUser supplies a TypeToken
 * so the response is parsed into ResponseBean<DeviceIdBean> for a ResponseCallback.
 */
package com.calbedor.usedcar.api2;

import android.content.Context;

import com.calbedor.ahanalytics.storage.LogBeanFactory;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.uclocationhelper.BaiduPoi;
import com.calbedor.usedcar.funcmodule.user.login.DeviceIdBean;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 车相关的接口
 */
public final class CarApi extends BaseRequest {

    /**
     * Unsigned GET; the params, including the region fallback, are assembled in
     * buildPlaceSuggestParams.
     */
    public static void getPlaceSuggestion(Context context, String str, String city,
                                          final StringCallback callback) {
        request(context, "GET", "https://api.map.baidu.com/place/v2/suggestion",
                ApiParams.buildPlaceSuggestParams(context,str,city), callback);
    }

    /**
     * A null city becomes "全国" here; an empty string is passed through unchanged.
     */
    public static void searchPlaces(Context context, String q, String city,
                                    final StringCallback callback) {
        request(context, "GET", "https://api.map.baidu.com/place/v2/search",
                ApiParams.buildPlaceSearchParams(context,q,city==null?"全国":city), callback);
    }

    public static void geocode(Context context,BaiduPoi baiduPoi, String types,
                               final StringCallback callback) {
        request(context, "GET", "https://api.map.baidu.com/geocoder/v2/",
                ApiParams.buildGeocodeParams(context, baiduPoi, types), callback);
    }

    /**
     * Called without the context argument; context is used only to build the params.
     */
    public static void getNewCars(Context context, String specId,
                                  final StringCallback callback) {
        request("GET", "https://appsapi.example/czg/v15/product/getnewcars.ashx",
                ApiParams.buildSpecParams(context, specId), callback);
    }

    public static void getArticle(Context context, String articleId,
                                  final StringCallback callback) {
        request(context, "GET", "https://appsapi.example/phone/v41/article/getarticle.ashx",
                ApiParams.buildArticleParams(context, articleId), callback);
    }

    public static void regPush(Context context, int carId,
                               final StringCallback callback) {
        // carId is turned into text so buildPushParams can parse it back to a long for the udid;
        // any int parses back.
        request("POST", "https://appapi.example/phone/v54/Push/regPush.ashx",
                ApiParams.buildPushParams(context, "" + carId), callback);
    }

    public static void sendCallStatistics(Context context, int sendType, long dealerID, String carID, String carPrice, String callType, String carSherID, int pageType, int tag){
        Map<String, String> callStatisticsParams = ApiParams.buildCallStatisticsParams(context, sendType, dealerID, carID, carPrice, callType, carSherID, pageType, tag);
        // Sets sessionid again after the builder has already signed the map, so _sign was computed
        // from the map before this put.
        callStatisticsParams.put("sessionid", LogBeanFactory.getSessionMd5());
        // null callback: no result handler is given for this request.
        request("GET", "https://appapi.example/phone/v48/statistics/callstatistics.ashx",
                callStatisticsParams, null);
    }

    public static void regUser(Context context,
                               final ResponseCallback callback) {
        // Sends the location and device parameters. The anonymous TypeToken subclass keeps the
        // generic type ResponseBean<DeviceIdBean> available at runtime for parsing.
        request("POST", "https://appapi.example/phone/v54/Push/regUser.ashx",
                ApiParams.buildLocationParams(context),
                new TypeToken<ResponseBean<DeviceIdBean>>() {}, callback);
    }


    public static void updateCarsLastDate(Context context, String infoId) {
        Map<String, String> params = new TreeMap<String, String>();
        // The caller's id goes in first; buildUserParams then adds identity, common fields and
        // _sign into this same map.
        params.put("id", infoId);
        Map<String, String> result = ApiParams.buildUserParams(params, context);
        request("POST", "https://appapi.example/phone/v47/Push/updatecarsLastdate.ashx", result, null);

    }

    /**
     * 在售状态检测
     */
    public static HttpRequest getCarSaleStatus(Context context, String infoIds,
                                               final StringCallback callback) {
        // infoIds is sent under infoids, together with udid, device id and the stored user key.
        Map<String, String> result = ApiParams.buildInfoParams(context, infoIds);
        return request(context, "POST", "https://appapi.example/phone/v48/Car/GetCarSaleStatus.ashx", result, callback);
    }

    public static HttpRequest getOfferOrderLog(Context context, int pageIndex, int pageSize,
                                               final StringCallback callback) {
        Map<String, String> params = ApiParams.buildPageParams(context, pageIndex, pageSize);
        return request(context, "GET", "https://appapi.example/phone/v50/SalesLeads/GetCarOfferOrderLog.ashx", params, callback);
    }

    /**
     * 我的关注车商列表
     */
    public static HttpRequest getCollectShopList(Context context, int pageIndex, int pageSize,
                                                 final StringCallback callback) {
        // The stored user key, not one supplied by the caller, decides whether userkey is sent.
        Map<String, String> data = ApiParams.buildCollectListParams(context, pageIndex, pageSize);
        return request(context, "GET", "https://appapi.example/phone/v50/ucenter/GetCollectShopList.ashx", data, callback);
    }

    /**
     * 取消关注车商
     */
    public static void cancelCollectShop(Context context, String userKey, String shopDealerId,
                                         final StringCallback callback) {
        // All three shop calls share buildShopCollectParams; only URL and method differ: POST for
        // cancel and collect, GET for the status query.
        Map<String, String> data = ApiParams.buildShopCollectParams(context, userKey, shopDealerId);
        request(context, "POST", "https://appapi.example/phone/v50/ucenter/CancelCollectShop.ashx", data, callback);
    }

    /**
     * 关注车商
     */
    public static void collectShop(Context context, String userKey, String shopDealerId,
                                   final StringCallback callback) {
        Map<String, String> data = ApiParams.buildShopCollectParams(context, userKey, shopDealerId);
        request(context, "POST", "https://appapi.example/phone/v50/ucenter/collectshop.ashx", data, callback);
    }

    /**
     * 获取某一个车商的关注状态
     */
    public static void getShopCollectStatus(Context context, String userKey, String shopDealerId,
                                            final StringCallback callback) {
        Map<String, String> data = ApiParams.buildShopCollectParams(context, userKey, shopDealerId);
        request(context, "GET", "https://appapi.example/phone/v50/ucenter/GetShopCollectStatus.ashx", data, callback);
    }
}
