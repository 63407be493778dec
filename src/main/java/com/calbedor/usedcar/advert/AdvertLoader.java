/*
 * Builds advert requests for fixed placement area ids, adds device and location parameters, and
 * sends them through the advert SDK. Each public request method fills a fresh map with an areaid
 * and an islistmodel flag and passes it to requestAdvert. requestAdvert adds the device id and ids
 * and coordinates for the stored and selected cities, then sends the request. A success is
 * re-wrapped as a ResponseBean, with the item list sorted by posindex. The location getters read
 * two separate city sources: AppPreferences for lng, lat and gps_city, and SelectedCityHelper for
 * city and province.
 */
package com.calbedor.usedcar.advert;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.net.AdvertRequester;
import com.calbedor.advertsdk.common.request.AdvertCommonRequest;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.ResponseCallback;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class AdvertLoader extends BaseRequest {

    private static final String AD_LAUNCHER = "1422";                      //启动页
    private static final String AD_STRATEGY = "1666";                      //攻略页
    private static final String AD_BUYCAR = "1686";                        //购车首页
    private static final String AD_HOTCAR = "2240";                        //热销车型
    /**
     * A comma-separated list of area ids; like the other multi-id constants it is requested with
     * islistmodel 1, while single ids use 0.
     */
    private static final String AD_BRANDAUTH = "7203,7204,7205,7206";
    private static final String AD_PLATFROM = "7207,7208,7209";            //平台保障
    private static final String AD_HOME_RIGHT_HOVER = "7710";                 //首页右浮
    private static final String AD_BUY_CAR_LIST_RIGHT_HOVER = "7712";         //购车页右浮
    private static final String AD_MY = "7702,7703";

    /**
     * Single-slot area with islistmodel 0; the result is delivered only through callback, and
     * nothing is sent if context is null.
     */
    public static void requestLauncherAd(final Context context, final ResponseCallback<AdvertResultBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("areaid", AD_LAUNCHER);
        map.put("islistmodel", String.valueOf(0));
        requestAdvert(context, map, callback);
    }

    public static void requestStrategyBannerAd(final Context context, final ResponseCallback<AdvertResultBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("areaid", AD_STRATEGY);
        map.put("islistmodel", String.valueOf(0));
        requestAdvert(context, map, callback);
    }

    public static void requestBuyCarTopAd(final Context context, final ResponseCallback<AdvertResultBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("areaid", AD_BUYCAR);
        map.put("islistmodel", String.valueOf(0));
        requestAdvert(context, map, callback);
    }

    /**
     * The caller supplies both the area id and the brand id here; null values are put into the
     * HashMap as they are and passed on with the request.
     */
    public static void requestBuyCarBrandAd(final Context context, String brandId, String areaId, final ResponseCallback<AdvertResultBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("brand", brandId);
        map.put("areaid", areaId);
        map.put("islistmodel", String.valueOf(0));
        requestAdvert(context, map, callback);
    }

    public static void requestHotCarAd(final Context context, final ResponseCallback<AdvertResultBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("areaid", AD_HOTCAR);
        map.put("islistmodel", String.valueOf(0));
        requestAdvert(context, map, callback);
    }

    /**
     * Several area ids go in one request, so islistmodel is 1; the items that come back for all
     * these areas are sorted together into one list by posindex.
     */
    public static void requestHomeBrandAuthAd(final Context context, final ResponseCallback<AdvertResultBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("areaid", AD_BRANDAUTH);
        map.put("islistmodel", String.valueOf(1));
        requestAdvert(context, map, callback);
    }

    public static void requestHomePlatformAd(final Context context, final ResponseCallback<AdvertResultBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("areaid", AD_PLATFROM);
        map.put("islistmodel", String.valueOf(1));
        requestAdvert(context, map, callback);
    }

    public static void requestMyWalletAd(final Context context, final ResponseCallback<AdvertResultBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("areaid", AD_MY);
        map.put("islistmodel", String.valueOf(1));
        requestAdvert(context, map, callback);
    }

    //首页右浮
    public static void requestHomeRightHoverAd(final Context context, final ResponseCallback<AdvertResultBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("areaid", AD_HOME_RIGHT_HOVER);
        map.put("islistmodel", String.valueOf(0));
        requestAdvert(context, map, callback);
    }

    //购车页右浮
    public static void requestBuyCarListRightHoverAd(final Context context, final ResponseCallback<AdvertResultBean> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("areaid", AD_BUY_CAR_LIST_RIGHT_HOVER);
        map.put("islistmodel", String.valueOf(0));
        requestAdvert(context, map, callback);
    }

    /**
     * Adds optional keys to the caller's map, each only when its getter returns a non-empty
     * string; with no city stored the getters return null, so the location keys are left out.
     */
    private static void requestAdvert(final Context context, HashMap<String, String> map, final ResponseCallback<AdvertResultBean> callback) {
        // A null context returns before any request, so the callback gets neither onSuccess nor
        // onFailure.
        if (context == null)
            return;
        if (!TextUtils.isEmpty(DeviceUtil.getDeviceId(context)))
            map.put("deviceid", DeviceUtil.getDeviceId(context));
        if (!TextUtils.isEmpty(getCurrentLongitude()))
            map.put("lng", getCurrentLongitude());
        if (!TextUtils.isEmpty(getCurrentLatitude()))
            map.put("lat", getCurrentLatitude());
        if (!TextUtils.isEmpty(getCurrentCityId()))
            map.put("gps_city", getCurrentCityId());
        if (!TextUtils.isEmpty(DeviceUtil.getDeviceId(context)))
            map.put("deviceid", DeviceUtil.getDeviceId(context));
        if (!TextUtils.isEmpty(getCity(context)))
            map.put("city", getCity(context));
        if (!TextUtils.isEmpty(getProvince(context)))
            map.put("province", getProvince(context));

        // onReceive casts the SDK payload to AdvertResultBean, so a payload of any other type
        // would throw ClassCastException inside the delivery.
        new AdvertCommonRequest().getAdvertData(map, new AdvertRequester.ResponseDeliver() {
            @Override
            public void onReceive(Object data) {
                handleResult((AdvertResultBean) data);
            }

            @Override
            public void onFailure(int respCode, String message) {
                // respCode and message are not passed on; the callback gets only nulls.
                if (callback != null)
                    callback.onFailure(null, null);
            }

            // thirdReport runs first, even when no callback is registered; the result is then
            // wrapped with returncode 0 and message "ok".
            private void handleResult(AdvertResultBean result) {
                AdvertRequestUtil.thirdReport(result);
                if (callback != null) {
                    ResponseBean<AdvertResultBean> response = new ResponseBean<>();
                    response.returncode = 0;
                    response.message = "ok";
                    // A null result or null list still produces a success callback, but
                    // response.result stays unset, so callers must null-check it.
                    if (result != null && result.list != null) {
                        // Sorts the list in place, ascending by posindex: items with posindex 3,
                        // 1, 2 end up 1, 2, 3. Collections.sort is stable, so items with equal
                        // posindex keep their received order.
                        Collections.sort(result.list, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareByPosIndex((AdvertItemBean) o1, (AdvertItemBean) o2);
                            }

                            private int compareByPosIndex(AdvertItemBean advertItemBean1, AdvertItemBean advertItemBean2) {
                                return advertItemBean1.posindex - advertItemBean2.posindex;
                            }
                        });
                        response.result = result;
                    }
                    // The first argument is always null here, so callbacks cannot use it to
                    // identify the request.
                    callback.onSuccess(null, response);
                }
            }
        });
    }

    /**
     * Reads the city kept in AppPreferences and returns null when none is stored, which makes
     * requestAdvert skip lng.
     */
    public static String getCurrentLongitude() {
        SelectCityBean city = AppPreferences.getCity();
        if (city != null) {
            return String.valueOf(city.getLng());
        }
        return null;
    }

    public static String getCurrentLatitude() {
        SelectCityBean city = AppPreferences.getCity();
        if (city != null) {
            return String.valueOf(city.getLat());
        }
        return null;
    }

    public static String getCurrentCityId() {
        SelectCityBean city = AppPreferences.getCity();
        if (city != null) {
            return String.valueOf(city.getCI());
        }
        return null;
    }

    /**
     * Unlike getCurrentCityId, this reads the CI of the city from SelectedCityHelper;
     * requestAdvert sends it as city rather than gps_city.
     */
    public static String getCity(Context context) {
        SelectCityBean city = SelectedCityHelper.getSelectedCity(context);
        if (city != null) {
            return String.valueOf(city.getCI());
        }

        return null;
    }

    /**
     * Returns the selected city's PI as the province id, or null when no city is selected.
     */
    public static String getProvince(Context context) {
        SelectCityBean city = SelectedCityHelper.getSelectedCity(context);
        if (city != null) {
            return String.valueOf(city.getPI());
        }
        return null;
    }
}
