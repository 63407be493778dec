package com.calbedor.advertsdk.common.request;

import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.net.AdvertRequester;
import com.calbedor.advertsdk.common.util.AdvertDeviceHelper;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the ad service for the ads of one or more ad areas. The caller's parameters (areaid,
 * islistmodel, city...) go with the app and device parameters every ad request carries. The
 * service answers {"returncode": 0, "message": "...", "result": {"list": [AdvertItemBean...]}};
 * another returncode is a failure with that code.
 */
public class AdvertCommonRequest {

    public static String sAdvertUrl = "https://adapi.advert.example/api/ad/pull";

    public void getAdvertData(Map<String, String> params, AdvertRequester.ResponseDeliver<AdvertResultBean> deliver) {
        new AdvertRequester().get(sAdvertUrl, buildParams(params), new AdvertRequester.BodyParser<AdvertResultBean>() {
            @Override
            public AdvertResultBean parse(String body) {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                int code = json.has("returncode") ? json.get("returncode").getAsInt() : -1;
                if (code != 0) {
                    throw new IllegalStateException("returncode " + code);
                }
                if (!json.has("result") || json.get("result").isJsonNull()) {
                    return null;
                }
                return new Gson().fromJson(json.get("result"), AdvertResultBean.class);
            }
        }, deliver);
    }

    /** The caller's parameters plus the app and device ones. */
    Map<String, String> buildParams(Map<String, String> params) {
        Map<String, String> all = new HashMap<String, String>();
        all.put("appid", AdvertSDKConfig.sAppId);
        all.put("appversion", AdvertSDKConfig.sAppVersion);
        all.put("pkgname", AdvertSDKConfig.sPkgName);
        all.put("platform", "android");
        all.put("osversion", AdvertDeviceHelper.getOS_VER());
        all.put("devicebrand", AdvertDeviceHelper.getDeviceBrand());
        all.put("devicemodel", AdvertDeviceHelper.getDeviceModel());
        all.put("network", AdvertDeviceHelper.getNetWorkMode());
        if (params != null) {
            all.putAll(params);
        }
        return all;
    }
}
