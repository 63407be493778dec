/*
 * Fetches ad data for three home-page slots through the advert SDK. Each public request builds a
 * parameter map holding an area id and an islistmodel flag. It then hands the map to
 * requestAdvert, which adds device and location fields, sends the request and adapts the SDK
 * callback to a ResponseBean. The location fields come from JSON that other code stores in the
 * "usedcar_pre" shared preferences under "geo" and "city_selected". Those entries are read and
 * parsed again on every lookup.
 */
package com.calbedor.plugin.usedcarhome.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.net.AdvertRequester;
import com.calbedor.advertsdk.common.request.AdvertCommonRequest;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.utils.SharedPrefsUtil;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.BaseRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Description: 广告
 */
public class AdvertModel extends BaseRequest {

    /**
     * 广告-首页轮播广告id
     */
    private static final String AD_BANNER = "7704,5463,5464,5465,7708,7705,7706,7707";

    /**
     * 广告-首页弹层
     */
    private static final String AD_HOME_POPUP = "7709";

    /**
     * 广告-首页视频左侧广告1
     */
    private static final String AD_HOME_VIDEO_LEFT_FIRST = "7711";

    /**
     * 获取首页轮播广告
     *
     * @param context                  上下文
     * @param onModelRequestCallback   回调
     */
    public static void requestHomeBannerAd(Context context, BaseRequest.ResponseCallback<AdvertResultBean> onModelRequestCallback) {
        // The area id here is a comma-separated list of several slot ids, and islistmodel is "1";
        // the popup and video requests send a single id with "0".
        HashMap<String, String> map = new HashMap<>();
        map.put("areaid", AD_BANNER);
        map.put("islistmodel", String.valueOf(1));
        requestAdvert(context, map, onModelRequestCallback);
    }

    /**
     * 获取弹窗广告
     *
     * @param context                  上下文
     * @param onModelRequestCallback   回调
     */
    public static void requestHomePopupAd(Context context, BaseRequest.ResponseCallback<AdvertResultBean> onModelRequestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("areaid", AD_HOME_POPUP);
        map.put("islistmodel", String.valueOf(0));
        requestAdvert(context, map, onModelRequestCallback);
    }

    /**
     * 获取首页视频左侧广告
     *
     * @param context                  上下文
     * @param onModelRequestCallback   回调
     */
    public static void requestHomeVideoLeftFirstAd(Context context, BaseRequest.ResponseCallback<AdvertResultBean> onModelRequestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("areaid", AD_HOME_VIDEO_LEFT_FIRST);
        map.put("islistmodel", String.valueOf(0));
        requestAdvert(context, map, onModelRequestCallback);
    }

    /**
     * Adds keys to the caller's map in place. With a null context nothing is sent and the callback
     * is never called. Each optional key is put only when its value is non-empty, so a missing
     * location just leaves that key out of the request.
     */
    private static void requestAdvert(final Context context, HashMap<String, String> map, final BaseRequest.ResponseCallback<AdvertResultBean> onModelRequestCallback) {
        if (context != null) {

            // 添加device_id不为空
            if (!TextUtils.isEmpty(com.calbedor.ahkit.utils.DeviceUtil.getDeviceId(context))) {
                map.put("deviceid", com.calbedor.ahkit.utils.DeviceUtil.getDeviceId(context));
            }

            // 添加经纬度
            if (!TextUtils.isEmpty(getCurrentLongitude(context))) {
                map.put("lng", getCurrentLongitude(context));
            }
            if (!TextUtils.isEmpty(getCurrentLatitude(context))) {
                map.put("lat", getCurrentLatitude(context));
            }
            if (!TextUtils.isEmpty(getCurrentCityId(context))) {
                // gps_city carries the CI value of the "geo" entry, the same field that city
                // carries for the selected city.
                map.put("gps_city", getCurrentCityId(context));
            }
            if (!TextUtils.isEmpty(com.calbedor.ahkit.utils.DeviceUtil.getDeviceId(context))) {
                map.put("deviceid", com.calbedor.ahkit.utils.DeviceUtil.getDeviceId(context));
            }
            if (!TextUtils.isEmpty(getCity(context))) {
                map.put("city", getCity(context));
            }
            if (!TextUtils.isEmpty(getProvince(context))) {
                map.put("province", getProvince(context));
            }
            AdvertCommonRequest advertCommonRequest = new AdvertCommonRequest();
            advertCommonRequest.getAdvertData(map, new AdvertRequester.ResponseDeliver<AdvertResultBean>() {
                @Override
                public void onReceive(final AdvertResultBean result) {
                    // 发送第三方监测数据
                    AdvertRequestUtil.thirdReport(result);
                    // Third-party reporting on the line above runs whether or not a callback was
                    // given.
                    if (onModelRequestCallback != null) {
                        ResponseBean<AdvertResultBean> bean = new ResponseBean<>();
                        // Any received result is reported as returncode 0 with "ok". When the
                        // result or its list is null, bean.result stays unset and onSuccess still
                        // fires, so callers must check result themselves.
                        bean.returncode = 0;
                        bean.message = "ok";
                        if (result != null && result.list != null) {
                            // Sorts the SDK's own list in place, ascending by posindex. For
                            // example, items with posindex 3, 1 and 2 come back in the order 1, 2,
                            // 3.
                            Collections.sort(result.list, new Comparator<AdvertItemBean>() {
                                @Override
                                public int compare(AdvertItemBean o1, AdvertItemBean o2) {
                                    return o1.posindex - o2.posindex;
                                }
                            });
                            bean.result = result;
                        }
                        // The first argument is always null here, so callbacks cannot rely on it.
                        onModelRequestCallback.onSuccess(null, bean);
                    }
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    if (onModelRequestCallback != null) {
                        // The SDK's status code and message are dropped, and both arguments are
                        // null.
                        onModelRequestCallback.onFailure(null, null);
                    }
                }
            });
        }
    }

    /**
     * Returns null when no "geo" entry is stored, and otherwise the text form of getLng; the
     * latitude and CI getters below follow the same pattern.
     */
    public static String getCurrentLongitude(Context context) {
        String longitude = null;
        SelectCityBean selectCityBean = getAppGeoInfo(context);
        if (selectCityBean != null) {
            longitude = String.valueOf(selectCityBean.getLng());
        }
        return longitude;
    }
    public static String getCurrentLatitude(Context context) {
        String latitude = null;
        SelectCityBean selectCityBean = getAppGeoInfo(context);
        if (selectCityBean != null) {
            latitude = String.valueOf(selectCityBean.getLat());
        }
        return latitude;
    }
    public static String getCurrentCityId(Context context) {
        String city_id = null;
        SelectCityBean selectCityBean = getAppGeoInfo(context);
        if (selectCityBean != null) {
            city_id = String.valueOf(selectCityBean.getCI());
        }
        return city_id;
    }
    /**
     * Returns the selected city's CI value as text and logs it under the tag "cityId". It returns
     * null when "city_selected" is empty.
     */
    public static String getCity(Context context) {
        String cityId = null;
        SelectCityBean selectCityBean = getSelectedCity(context);
        if (selectCityBean != null) {
            Log.i("cityId", String.valueOf(selectCityBean.getCI()));
            cityId = String.valueOf(selectCityBean.getCI());
        }
        return cityId;
    }
    /**
     * Uses the PI value of the same "city_selected" entry, and is null under the same condition.
     */
    public static String getProvince(Context context) {
        String province = null;
        SelectCityBean selectCityBean = getSelectedCity(context);
        if (selectCityBean != null) {
            province = String.valueOf(selectCityBean.getPI());
        }
        return province;
    }
    /**
     * An empty or missing "geo" string returns null before any parsing. Otherwise the result is
     * whatever SelectCityBean.toBean produces.
     */
    public static SelectCityBean getAppGeoInfo(Context context) {
        String json = SharedPrefsUtil.getString(context, "usedcar_pre", "geo");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return SelectCityBean.toBean(json);
    }
    /**
     * Same as getAppGeoInfo, but reads the "city_selected" key.
     */
    public static SelectCityBean getSelectedCity(Context context) {
        String json = SharedPrefsUtil.getString(context, "usedcar_pre", "city_selected");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return SelectCityBean.toBean(json);
    }
}
