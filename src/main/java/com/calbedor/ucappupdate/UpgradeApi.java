/*
 * Asks the server for upgrade information about the running app. It sends the version name and
 * version code as signed parameters and parses the reply as a ResponseBean that wraps an
 * UpgradeBean.
 */
package com.calbedor.ucappupdate;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.util.AppInfoUtil;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ucappupdate.bean.UpgradeBean;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class UpgradeApi extends BaseRequest {
    private static final String APP_VERSION_URL = "https://api.example/app/v2/getappversion";

    public static void requestUpgradeInfo(Context context, ResponseCallback<UpgradeBean> callback) {
        // A TreeMap iterates its keys in sorted order, so "appversion" comes before "buildcode".
        TreeMap<String, String> treeMap = new TreeMap<>();
        String versionName = AppInfoUtil.getVersionName(context);
        treeMap.put("appversion", versionName);
        treeMap.put("buildcode", AppInfoUtil.getVersionCode(context)+"");
        // The anonymous TypeToken subclass keeps the full generic type ResponseBean<UpgradeBean>
        // at runtime, which erasure would otherwise hide from Gson.
        request(context, "GET", APP_VERSION_URL, ApiParams.signParamsOptional(context, false, treeMap), new TypeToken<ResponseBean<UpgradeBean>>() {

        }, callback);
    }
}
