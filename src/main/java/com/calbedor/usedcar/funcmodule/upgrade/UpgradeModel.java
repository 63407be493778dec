/*
 * Builds the request to the app-parameter endpoint that reports upgrade information, sending
 * platform, version name and build code. The parameters sit in a TreeMap, which keeps them in key
 * order when APIHelper.toSignedMap signs them. BaseModel.request parses the response into
 * ResponseBean<UpgradeBean> and hands it to the callback.
 */
package com.calbedor.usedcar.funcmodule.upgrade;

import android.content.Context;

import com.calbedor.ahkit.utils.AppInfo;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.UpgradeBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.util.CommonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class UpgradeModel extends BaseModel {
    private static final String UPDATE_URL = "https://appsapi.example/phone/v57/app/getappparam.ashx";

    public static void checkUpdate(Context context, OnModelRequestCallback<UpgradeBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("plaform", "2scapp.android");
        params.put("version", AppInfo.getAppVersionName(context));
        params.put("buildcode", String.valueOf(CommonUtil.getAppVersionCode(context)));
        TypeToken<ResponseBean<UpgradeBean>> responseToken = new TypeToken<ResponseBean<UpgradeBean>>(){};
        request(context, 0, UPDATE_URL,
                APIHelper.toSignedMap(false, params), responseToken, callback);
    }
}
