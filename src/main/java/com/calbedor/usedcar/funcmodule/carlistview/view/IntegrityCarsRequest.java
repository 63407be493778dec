/*
 * Builds and sends a GET request for a list of credit car beans. The query carries the current
 * location ids and the device id, and the parameters pass through the shared signing helper first.
 * The parsed result goes to the caller's callback through the base request's static helper.
 */
package com.calbedor.usedcar.funcmodule.carlistview.view;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.plugin.merge.bean.BaseListBean;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.usedcar.uccarlist.bean.CreditCarBean;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class IntegrityCarsRequest extends BaseRequest {

    private static final String integrityCarsUrl = "https://api.carlist.example/app/v6/getintegritycars";

    public static void loadIntegrityCars(Context context, final ResponseCallback<BaseListBean<CreditCarBean>> responseCallback) {
        // A TreeMap keeps the keys sorted, so the parameters come out as cid, deviceid and pid
        // regardless of the order in which they are put.
        TreeMap<String, String> pdt = new TreeMap<>();
        pdt.put("pid", CityUtil.getPId(context));
        pdt.put("cid", CityUtil.getCId(context));
        pdt.put("deviceid",AHDeviceUtils.getDeviceId(context));
        // The anonymous TypeToken subclass keeps the full generic response type at runtime, so
        // Gson can deserialize the nested ResponseBean and BaseListBean structure.
        request(context, "GET", integrityCarsUrl, ApiParams.signParamsOptional(context, false, pdt), new TypeToken<ResponseBean<BaseListBean<CreditCarBean>>>() {
        }, responseCallback);
    }
}
