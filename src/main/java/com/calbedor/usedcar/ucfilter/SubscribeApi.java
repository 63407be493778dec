/*
 * Sends create, update and delete requests for car subscriptions as POSTs through
 * BaseRequest.request, parsing replies into ResponseBean<SubscribeResultBean>. subscribe cleans a
 * copy of the caller's parameters, waits for DeviceIdManager to answer, then chooses the update
 * endpoint when an id parameter is present and the create endpoint otherwise. unsubscribe sends
 * only the id and does not wait for the device id.
 */
package com.calbedor.usedcar.ucfilter;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.service.DeviceIdManager;
import com.calbedor.usedcar.uccarlist.bean.SubscribeResultBean;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

public class SubscribeApi extends BaseRequest {

    private static final String SET_CONCERN_URL = "https://appapi.usedcar.example/phone/v47/Push/SetConcernCars.ashx";
    private static final String UPDATE_CONCERN_URL = "https://appapi.usedcar.example/phone/v47/Push/UpdateConcernCars.ashx";
    private static final String DELETE_CONCERN_URL = "https://appapi.usedcar.example/phone/v47/Push/DeleteConcernCars.ashx";

    public static final String LAST_DATE_URL = "https://appapi.usedcar.example/phone/v47/Push/updatecarsLastdate.ashx";

    /**
     * 新增或编辑订阅
     *
     * @param context                     context上下文
     * @param parameters                  接口参数
     * @param useCarRequestCallbackString 回调
     */
    public static void subscribe(final Context context, Map<String, String> parameters, final ResponseCallback<SubscribeResultBean>
            useCarRequestCallbackString) {
        // Copying into a TreeMap leaves the caller's map untouched and orders the keys
        // alphabetically.
        final TreeMap<String, String> params = new TreeMap<>(parameters);
        params.remove("ispic");
        params.remove("dealertype");
        // A value of 0 for brand, series or spec id is dropped rather than sent; e.g. {brandid=0,
        // seriesid=12, ispic=1} becomes {seriesid=12}, and with no id key it goes to the create
        // endpoint.
        if (params.containsKey("brandid") && "0".equals(params.get("brandid"))) {
            params.remove("brandid");
        }
        if (params.containsKey("seriesid") && "0".equals(params.get("seriesid"))) {
            params.remove("seriesid");
        }
        if (params.containsKey("specid") && "0".equals(params.get("specid"))) {
            params.remove("specid");
        }

        DeviceIdManager.getInstance().requestDeviceId(new DeviceIdManager.DeviceIdListener() {
            @Override
            public void onDeviceId(int errorCode) {
                // Sent once the device id lookup answers, whatever errorCode it reports; the
                // caller's callback can therefore only fire after that lookup.
                request(context, "POST",
                        params.containsKey("id") ? UPDATE_CONCERN_URL : SET_CONCERN_URL,
                        ApiParams.buildParams(context, params),
                        new TypeToken<ResponseBean<SubscribeResultBean>>() {
                        }, useCarRequestCallbackString);
            }
        });
    }


    /**
     * 删除订阅
     *
     * @param id                          订阅id
     * @param useCarRequestCallbackString 回调
     */
    public static void unsubscribe(final Context context, int id, final ResponseCallback<SubscribeResultBean> useCarRequestCallbackString) {
        final TreeMap<String, String> params = new TreeMap<>();
        // The id is the only parameter; ApiParams.buildParams adds whatever common fields it
        // supplies.
        params.put("id", String.valueOf(id));
        request(context, "POST",
                DELETE_CONCERN_URL,
                ApiParams.buildParams(context, params),
                new TypeToken<ResponseBean<SubscribeResultBean>>() {
                }, useCarRequestCallbackString);
    }

}
