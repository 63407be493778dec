/*
 * Builds advert requests for three home-screen slots and delivers the result to a caller's
 * callback. Each public request method sets an area id and a list-mode flag, then requestAdvert
 * adds device and location fields, sends the call, passes the result to
 * AdvertRequestUtil.thirdReport, sorts the items by slot position and wraps them in a
 * ResponseBean. Location fields come from two JSON records in shared preferences, the device's geo
 * position and the user's selected city. Each getter rereads and reparses its record on every
 * call.
 */
package com.calbedor.plugin.merge.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.net.AdvertRequester;
import com.calbedor.advertsdk.common.request.AdvertCommonRequest;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.SharedPrefsUtil;
import com.calbedor.ahkit.bean.ResponseBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class AdvertModel extends BaseRequest {
    //首页列表banner广告ID
    private static final String AD_BANNER = "7704,5463,5464,5465,7708,7705,7706,7707";
    //首页弹窗广告ID
    private static final String AD_HOME_POPUP = "7709";
    //首页第一个视频资讯左侧大图广告id
    private static final String AD_HOME_VIDEO_LEFT_FIRST = "7711";

    // 请求首页banner广告
    public static void requestHomeBannerAd(Context context, ResponseCallback<AdvertResultBean> onModelRequestCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("areaid", AD_BANNER);
        // Only the banner request sends 1 here; the single-slot requests below send 0.
        params.put("islistmodel", String.valueOf(1));
        requestAdvert(context, params, onModelRequestCallback);
    }

    // 请求首页弹窗广告
    public static void requestHomePopupAd(Context context, ResponseCallback<AdvertResultBean> onModelRequestCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("areaid", AD_HOME_POPUP);
        params.put("islistmodel", String.valueOf(0));
        requestAdvert(context, params, onModelRequestCallback);
    }

    // 请求首页第一个视频资讯左侧大图广告
    public static void requestHomeVideoLeftFirstAd(Context context, ResponseCallback<AdvertResultBean> onModelRequestCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("areaid", AD_HOME_VIDEO_LEFT_FIRST);
        params.put("islistmodel", String.valueOf(0));
        requestAdvert(context, params, onModelRequestCallback);
    }

    /**
     * A null context returns at once without calling the callback, so the caller gets neither
     * success nor failure. Each optional field is added only when its source is non-empty, and
     * each getter is called once for the check and again for the value.
     */
    private static void requestAdvert(Context context, HashMap<String, String> params, final ResponseCallback<AdvertResultBean> onModelRequestCallback) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(DeviceUtil.getDeviceId(context))) {
            params.put("deviceid", DeviceUtil.getDeviceId(context));
        }
        // lng, lat and gps_city come from the stored geo record, while city and province below
        // come from the selected-city record, so the two groups may describe different places.
        if (!TextUtils.isEmpty(getCurrentLongitude(context))) {
            params.put("lng", getCurrentLongitude(context));
        }
        if (!TextUtils.isEmpty(getCurrentLatitude(context))) {
            params.put("lat", getCurrentLatitude(context));
        }
        if (!TextUtils.isEmpty(getCurrentCityId(context))) {
            params.put("gps_city", getCurrentCityId(context));
        }
        if (!TextUtils.isEmpty(DeviceUtil.getDeviceId(context))) {
            params.put("deviceid", DeviceUtil.getDeviceId(context));
        }
        if (!TextUtils.isEmpty(getCity(context))) {
            params.put("city", getCity(context));
        }
        if (!TextUtils.isEmpty(getProvince(context))) {
            params.put("province", getProvince(context));
        }

        AdvertCommonRequest advertCommonRequest = new AdvertCommonRequest();
        advertCommonRequest.getAdvertData(params, new AdvertRequester.ResponseDeliver<AdvertResultBean>() {
            @Override
            public void onReceive(AdvertResultBean result) {
                // This runs before the callback null check, so reporting happens even when no
                // callback was given.
                AdvertRequestUtil.thirdReport(result);
                if (onModelRequestCallback != null) {
                    ResponseBean<AdvertResultBean> responseBean = new ResponseBean<>();
                    // Success always reports returncode 0 and message ok. When result or its list
                    // is null, responseBean.result is never assigned, so callers must check it
                    // themselves.
                    responseBean.returncode = 0;
                    responseBean.message = "ok";
                    if (result != null && result.list != null) {
                        // 按广告位序号升序排列
                        Collections.sort(result.list, new Comparator<AdvertItemBean>() {
                            @Override
                            public int compare(AdvertItemBean b1, AdvertItemBean b2) {
                                // The list is sorted in place by ascending posindex. Example:
                                // items with posindex 3, 1, 2 come out as 1, 2, 3 inside the same
                                // result object that was reported above.
                                return b1.posindex - b2.posindex;
                            }
                        });
                        responseBean.result = result;
                    }
                    // The first argument is always null here, so receivers cannot use it.
                    onModelRequestCallback.onSuccess(null, responseBean);
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (onModelRequestCallback != null) {
                    // The error code and message are dropped; the callback receives null for both
                    // arguments.
                    onModelRequestCallback.onFailure(null, null);
                }
            }
        });

    }


    /**
     * Returns null when no geo record is stored, otherwise the longitude as text.
     */
    public static String getCurrentLongitude(Context mContext) {
        SelectCityBean selectCityBean = getAppGeoInfo(mContext);
        return selectCityBean == null ? null : String.valueOf(selectCityBean.getLng());
    }

    public static String getCurrentLatitude(Context mContext) {
        SelectCityBean selectCityBean = getAppGeoInfo(mContext);
        return selectCityBean == null ? null : String.valueOf(selectCityBean.getLat());
    }

    public static String getCurrentCityId(Context mContext) {
        SelectCityBean selectCity = getAppGeoInfo(mContext);
        // Reads getCI from the geo record; getCity below reads the same field from the
        // selected-city record instead.
        return selectCity == null ? null : String.valueOf(selectCity.getCI());
    }

    public static String getCity(Context mContext) {
        SelectCityBean selectCity = getSelectedCity(mContext);
        if (selectCity != null) {
            Log.i("cityId",String.valueOf(selectCity.getCI()));
            return String.valueOf(selectCity.getCI());
        }
        return null;

    }

    public static String getProvince(Context mContext) {
        SelectCityBean selectCity = getSelectedCity(mContext);
        return selectCity == null ? null : String.valueOf(selectCity.getPI());
    }


    /**
     * An empty or missing stored value gives null; otherwise SelectCityBean.toBean parses the
     * JSON.
     */
    public static SelectCityBean getAppGeoInfo(Context context) {
        String json = SharedPrefsUtil.getString(context, "usedcar_pre", "geo");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return SelectCityBean.toBean(json);
    }

    /**
     * Works like getAppGeoInfo but reads the city_selected entry, which feeds the city and
     * province fields.
     */
    public static SelectCityBean getSelectedCity(Context context) {
        String json = SharedPrefsUtil.getString(context, "usedcar_pre", "city_selected");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return SelectCityBean.toBean(json);
    }

}
