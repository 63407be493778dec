/*
 * Fetches the HTTPS configuration from a fixed endpoint as a signed GET request, returning the
 * reply body as a string to the callback.
 */
package com.calbedor.usedcar.funcmodule.launch.api;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class HttpsConfigFetcher extends BaseRequest {

    private static final String configUrl = "https://appsapi.usedcar.example/phone/v57/app/httpsconfig.ashx";

    public static void fetchConfig(Context context, TreeMap<String, String> customParams,
                                   ResponseCallback<String> callback) {
        // The anonymous TypeToken subclass keeps the generic type ResponseBean<String>, so the
        // reply can be parsed into that type.
        request("GET", configUrl, ApiParams.signParams(context, customParams),
                new TypeToken<ResponseBean<String>>() {}, callback);
    }

}
