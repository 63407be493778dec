/*
 * Builds request parameters for the two ad endpoints and sends them. getAdBuyList and
 * getAdHomeBrandAuth both pass their filters to getAdfrontv. getAdfrontv puts the non-empty
 * filters into a sorted map, adds device, location and network fields through
 * adFrontAppendPublicParam, signs the map with APIHelper.toSignedMap, and sends it through
 * BaseModel.request, which parses the reply as ResponseBean<AdfrontListBean>. getAds instead
 * builds an HttpRequest itself from getAdsParameter and forwards the parsed ResponseBean to the
 * listener. Both parameter builders read the selected city from SharedPreferencesData and the
 * device id from the DeviceIdNew singleton.
 */
package com.calbedor.usedcar.funcmodule.ads;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.network.HttpContextWrapper;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.DeviceIdNew;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.StringFormat;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

public class AdsModel extends BaseModel {
    public static final String GET_ADFRONT = "https://appsapi.melrilio.com/activity/adfront.ashx";
    public static final String GET_ADFRONTV = "https://appsapi.melrilio.com/activity/adfrontv2.ashx";

    /**
     * @param context       上下文
     * @param listener      请求结果处理监听
     */
    public static void getAdBuyList(Context context, String areaId, String brandId, OnModelRequestCallback<AdfrontListBean> listener) {
        // An empty or null areaId ends the call with no request, and the listener is never called.
        if (TextUtils.isEmpty(areaId)) {
            return;
        }
        getAdfrontv(context,areaId, null, brandId, null, listener);
    }


    // 认证二手车广告
    public static void getAdHomeBrandAuth(Context context, OnModelRequestCallback<AdfrontListBean> listener) {
        // Sends a fixed comma-separated list of area ids, with no series, brand or level filter.
        getAdfrontv(context,"2312,2313,2311,2314", null, null, null, listener);
    }

    /**
     * @param context
     * @param areaId  广告id
     * @param series 车系id
     * @param brand 品牌id
     * @param level 级别ID
     * @param listener 请求回调
     */
    private static void getAdfrontv(Context context,String areaId ,String series ,String brand ,String level, OnModelRequestCallback<AdfrontListBean> listener) {
        // A TreeMap, so the keys iterate in alphabetical order when the map reaches
        // APIHelper.toSignedMap.
        TreeMap<String, String> parameter = new TreeMap<String, String>();
        // Each filter is added only when it is non-empty, so null and "" both leave the key out of
        // the request.
        if (!TextUtils.isEmpty(areaId)) {
            parameter.put("areaid", areaId);
        }
        if (!TextUtils.isEmpty(series)) {
            parameter.put("series", series);
        }
        if (!TextUtils.isEmpty(brand)) {
            parameter.put("brand", brand);
        }
        if (!TextUtils.isEmpty(level)) {
            parameter.put("level", level);
        }
        // The public fields go into the same map before signing, so they are part of what
        // toSignedMap receives. None of them uses a filter key, so no filter is overwritten.
        adFrontAppendPublicParam(context, parameter);
        request(context, 0, GET_ADFRONTV, APIHelper.toSignedMap(false, parameter),
                new TypeToken<ResponseBean<AdfrontListBean>>() {
                }, listener);

    }

    /**
     * 广告头公共参数
     *
     * @param parameter
     */
    private static void adFrontAppendPublicParam(Context context, Map<String, String> parameter) {
        long reTime = System.currentTimeMillis() / 1000;// 返回秒

        double a = Math.random();
        // Math.random() is in [0,1), so b is in [1000,10000) and the int cast gives a four-digit
        // number from 1000 to 9999. For example, a=0.25 gives b=3250.0, so pageid ends in "_3250"
        // after the seconds value.
        double b = a * (9000) + (1000);
        parameter.put("pageid", String.valueOf(reTime) + "_" + (int) b);
        parameter.put("platform", "2");
        SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
        if (cityBean != null) {
            // The city is added only when StringFormat.isCityOrBrandNeedValue accepts its id. The
            // province is added only when its id is non-zero, and neither is added when no city is
            // stored.
            if (StringFormat.isCityOrBrandNeedValue(cityBean.getCI())) {
                parameter.put("city", String.valueOf(cityBean.getCI()));
            }
            if (cityBean.getPI() != 0) {
                parameter.put("province", String.valueOf(cityBean.getPI()));
            }
        }
        // deviceid is sent on every request, unlike ip, which is left out when getIpAddress
        // returns null.
        int deviceId = DeviceIdNew.getInstance().getDeviceId();
        parameter.put("deviceid", String.valueOf(deviceId));
        String ip = CommonUtil.getIpAddress(context);
        if (ip != null) {
            parameter.put("ip", ip);

        }
        int screen_width = CommonUtil.getScreenWidth(context);
        parameter.put("screen_width", "" + screen_width);

        int screen_hight = CommonUtil.getScreenHeight(context);
        parameter.put("screen_hight", "" + screen_hight);

        parameter.put("pm", "android");

        int networkid = ConnUtil.checkNetworkType(context);
        // 0 maps to "wifi" and 2, 3 and 4 map to "2g", "3g" and "4g". Any other result, such as 1
        // or 5, leaves networkid out.
        if (networkid == 0) {
            parameter.put("networkid", "wifi");
        } else if (networkid == 2) {
            parameter.put("networkid", "2g");
        } else if (networkid == 3) {
            parameter.put("networkid", "3g");
        } else if (networkid == 4) {
            parameter.put("networkid", "4g");
        }

        String devicebrand = CommonUtil.getBrand();// 设备制造厂商
        // The brand and model are skipped when null or empty. getAdsParameter checks only for
        // null.
        if (!TextUtils.isEmpty(devicebrand)) {
            parameter.put("devicebrand", devicebrand);
        }

        String devicemodel = CommonUtil.getModel();// 设备型号
        if (!TextUtils.isEmpty(devicemodel)) {
            parameter.put("devicemodel", devicemodel);
        }
        int os_version = CommonUtil.getAndroidSDKVersion();
        parameter.put("os_version", "" + os_version);

        parameter.put("a", "3");

        parameter.put("screen_orientation", "1");
        // The stored longitude and latitude are checked one by one, so one can be sent without the
        // other.
        String lng = SharedPreferencesData.getLocationLng();
        if (!TextUtils.isEmpty(lng)) {
            parameter.put("lng", lng);
        }
        String lat = SharedPreferencesData.getLocationLat();
        if (!TextUtils.isEmpty(lat)) {
            parameter.put("lat", lat);
        }

        // The app version name is sent under the key "v" only when it is non-empty.
        String appVersionName = CommonUtil.getAppVersionName(context);
        if (!TextUtils.isEmpty(appVersionName)) {
            parameter.put("v", appVersionName);
        }
    }

    /**
     * Builds the request itself rather than using BaseModel.request. The parameters are computed
     * once, when the request is created, and a null listener is tolerated in both callbacks.
     */
    public static void getAds(Context context, final OnModelRequestCallback<LinkedTreeMap<String, String>> listener) {
        HttpContextWrapper hcw = new HttpContextWrapper(context);
        final HttpRequest request = new HttpRequest(0, GET_ADFRONT, getAdsParameter(context), null, hcw);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

            @Override
            public void onSuccess(String response) {
                // Parsed against the raw ResponseBean type, with no type argument.
                ResponseBean dataList = fromJson(response,
                        new TypeToken<ResponseBean>() {
                        }.getType());
                if (listener != null) {
                    listener.onSuccess(request, dataList);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                if (listener != null) {
                    listener.onFailure(request, error);
                }
            }

        });
        // The listener is attached before start(), so the outcome of the request has a handler.
        request.start();
    }

    /**
     * Unlike adFrontAppendPublicParam, it uses a fixed areaid and adds city only when its id is
     * non-zero. It sends no province, pageid, lng, lat or version.
     */
    private static Map<String, String> getAdsParameter(Context context) {

        // areaid,platform
        TreeMap<String, String> parameter = new TreeMap<String, String>();
        parameter.put("areaid", "1686");
        parameter.put("platform", "2");

        SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
        if (cityBean != null) {
            if (cityBean.getCI() != 0) {
                parameter.put("city", "" + cityBean.getCI());
            }
        }
        int deviceId = DeviceIdNew.getInstance().getDeviceId();
        parameter.put("deviceid", "" + deviceId);

        String ip = CommonUtil.getIpAddress(context);
        if (ip != null) {
            parameter.put("ip", ip);

        }
        int screen_width = CommonUtil.getScreenWidth(context);
        parameter.put("screen_width", "" + screen_width);

        int screen_hight = CommonUtil.getScreenHeight(context);
        parameter.put("screen_hight", "" + screen_hight);

        parameter.put("pm", "android");

        int networkid = ConnUtil.checkNetworkType(context);
        if (networkid == 0) {
            parameter.put("networkid", "wifi");
        } else if (networkid == 2) {
            parameter.put("networkid", "2g");
        } else if (networkid == 3) {
            parameter.put("networkid", "3g");
        } else if (networkid == 4) {
            parameter.put("networkid", "4g");
        }

        String devicebrand = CommonUtil.getBrand();// 设备制造厂商
        // Only null is filtered here, so an empty brand or model string is still sent.
        if (devicebrand != null) {
            parameter.put("devicebrand", devicebrand);
        }

        String devicemodel = CommonUtil.getModel();// 设备型号
        if (devicemodel != null) {
            parameter.put("devicemodel", devicemodel);
        }
        int os_version = CommonUtil.getAndroidSDKVersion();
        parameter.put("os_version", "" + os_version);

        parameter.put("a", "3");

        parameter.put("screen_orientatio", "1");
        // Signed with APIHelper.toSigndMap(context, ...), not the toSignedMap(false, ...) used by
        // getAdfrontv.
        return APIHelper.toSigndMap(context, parameter);
    }

}
