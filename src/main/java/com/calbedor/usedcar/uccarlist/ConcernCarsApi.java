/*
 * Requests the list of followed cars from the push endpoint with a GET that carries only the
 * signed common parameters. The plain variant passes the raw response to a StringCallback. The
 * after-login variant first waits for DeviceIdManager to deliver a device id, then parses the
 * response as ResponseBean<Object>.
 */
package com.calbedor.usedcar.uccarlist;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.service.DeviceIdManager;
import com.calbedor.usedcar.uclibrary.ApiUrls;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

public class ConcernCarsApi extends BaseRequest {
    public final static String CONCERN_CARS_URL = ApiUrls.buildAppApiUrl("/phone/v57", "/Push/GetConcernCars.ashx");


    public static void requestConcernCars(final Context context, StringCallback callback){
        if(context == null){
            return;
        }
        // signParams takes a TreeMap, so the map is created as one and cast. The request sends
        // whatever map the signing step returns.
        Map<String, String> param = new TreeMap<String, String>();
        param = ApiParams.signParams(context, (TreeMap<String, String>) param);

        request(context, "GET", CONCERN_CARS_URL, param, callback);
    }


    public static void requestConcernCarsAfterLogin(final Context context, final ResponseCallback callback){
        if(context == null){
            return;
        }
        final String url = CONCERN_CARS_URL;

        DeviceIdManager.getInstance().requestDeviceId(new DeviceIdManager.DeviceIdListener() {
            @Override
            public void onDeviceId(int devId) {
                Map<String, String> param = new TreeMap<String, String>();
                param = ApiParams.signParams(context, (TreeMap<String, String>) param);
                request(context, "GET", url, param, new TypeToken<ResponseBean<Object>>() {}, callback);
            }
        });
    }


}
