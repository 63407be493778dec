/*
 * Sends the user's push time settings (state, start and end time, the two allow flags and a type)
 * as a signed POST to the setpushtime endpoint. The response is read as ResponseBean<Object> and
 * delivered to the caller's callback through BaseRequest.request.
 */
package com.calbedor.usedcar.funcmodule.push;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class PushTimeRequest extends BaseRequest {

    public static final String PUSH_TIME_URL = "https://appapi.app.example/phone/v41/Push/setpushtime.ashx";

    /**
     * Posts the push time settings.
     */
    public static void setPushTime(Context context, String state, String starttime, String endtime, String allowperson, String allowsystem, String type, ResponseCallback responseCallback) {
        // A TreeMap keeps the parameters sorted by key as they are handed to ApiParams.signParams.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("state", state);
        params.put("starttime", starttime);
        params.put("endtime", endtime);
        params.put("allowperson", allowperson);
        params.put("allowsystem", allowsystem);
        params.put("type", type);
        request(context, "POST", PUSH_TIME_URL, ApiParams.signParams(context,params), new TypeToken<ResponseBean<Object>>() {
        }, responseCallback);
    }


}
