/*
 * Sends the two online-config HTTP calls through the inherited `request` helper, adding a udid to
 * every parameter map with `ApiParams.addUdid`. The GET call decodes its body as a `ResponseBean`
 * that wraps a list of `OnlineConfigBean` entries and hands it to the caller's callback. The POST
 * call reports the channel and several device identifiers once, guarded by a stored boolean flag.
 */
package com.calbedor.ahonlineconfig;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.AppInfoUtil;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahonlineconfig.bean.OnlineConfigBean;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.util.DeviceUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.TreeMap;

public class OnlineConfigApi extends BaseRequest {

    private static final String configPath= "/phone/v57/app/onlineconfig.ashx";
    private static final String monitorPath= "/app/v1/ocpcmonitor";
    private static final String configUrl= "https://appsapi.carsite.example" + configPath;
    private static final String monitorUrl = "https://apirnappusc.carsite.example" + monitorPath;

    /**
     * The anonymous `TypeToken` keeps the generic response type at runtime, so the parser can
     * build `ResponseBean<List<OnlineConfigBean>>` for the callback.
     */
    public static void requestOnlineConfig(Context context, TreeMap<String, String> params, ResponseCallback<List<OnlineConfigBean>> callback) {
        request(context, "GET", configUrl, ApiParams.addUdid(context, params),
                new TypeToken<ResponseBean<List<OnlineConfigBean>>>() {
                }, callback);
    }
    public static void reportOcpcMonitor(Context context) {
        if(context == null) {
            return;
        }
        String cacheKey = "cachePostOcPcMonitor";
        if(AppPreferences.getBoolean(cacheKey, false)) {
            return;
        }
        // The flag is written before the request is sent and regardless of its outcome, so every
        // later call returns early even if this POST fails.
        AppPreferences.putBoolean(cacheKey, true);
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("channel", AppInfoUtil.getChannel(context));
        params.put("oaid", DeviceUtils.getUmsId(context));
        params.put("android", DeviceUtils.getUmsChannel(context));
        params.put("imei", DeviceUtils.getImei(context));
        // With a null callback the response is parsed but not passed on to any caller.
        request(context, "POST", monitorUrl, ApiParams.addUdid(context, params),
                new TypeToken<ResponseBean<Object>>() {
                }, null);
    }
}
