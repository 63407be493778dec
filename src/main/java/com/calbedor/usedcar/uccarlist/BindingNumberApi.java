/*
 * Asks the call-center endpoint for a phone number for one car listing and reports it, with a
 * status code, to a BindingCallback. requestBindingNumber collects listing, device, city and visit
 * parameters into a TreeMap, signs them with ApiParams and sends a GET through BaseRequest. Both
 * success and failure end in a single onResult call.
 */
package com.calbedor.usedcar.uccarlist;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ums.common.CommonUtil;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingNumberApi extends BaseRequest {

    private static final String BINDING_NUMBER_URL = "https://callcenterapi.melrilio.com/CallCenterApi/v100/BindingNumber.ashx";
    public static void requestBindingNumber(Context context, long carId, long dealerid,String fromtype,
                                            int izisinauction, String queryid, String cartype,
                                            String requestOrigin,int isprotecttelno, int is_high,int offertype,
                                            final BindingCallback callback) {


        // TreeMap keeps its keys sorted, so signParams receives the parameters in key order.
        TreeMap<String, String> params = new TreeMap<>();
        // Millisecond timestamp, so each call sends a different ts value.
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        params.put("dealerid", String.valueOf(dealerid));
        params.put("infoid", String.valueOf(carId));

        // A null or empty fromtype is sent as 2.
        params.put("fromtype", TextUtils.isEmpty(fromtype)?"2":fromtype);
        String deviceId = DeviceUtil.getDeviceId(context);
        params.put("uniqueid", deviceId);
        params.put("deviceid", deviceId);
        if (!TextUtils.isEmpty(queryid)) {
            params.put("queryid", queryid);
        }

        // An empty cartype becomes 70 before the auction flag is checked; otherwise an auction
        // listing overrides it with 20. Examples: ("10", 1) sends 20, ("", 1) sends 70, ("10", 0)
        // sends 10.
        if (TextUtils.isEmpty(cartype)) {
            cartype = "70";
        } else if (izisinauction > 0) {
            cartype = "20";
        }

        params.put("cartype", cartype);
        params.put("auto_deviceid", CommonUtil.getDeviceId(context));
        SelectCityBean city = SelectedCityHelper.getSelectedCity(context);
        // Province and city ids are sent only when a city is selected.
        if (city != null) {
            params.put("userpid", String.valueOf(city.getPI()));
            params.put("usercid", String.valueOf(city.getCI()));
        }

        CarOfferApi.addVisitInfo(params);
        if (!TextUtils.isEmpty(requestOrigin)) {
            params.put("sourceid", requestOrigin);
        }

        SelectCityBean aMapCity = AppPreferences.getCity();
        // gpscid falls back to 0 when no city is stored or its id is not positive.
        String aMapCityId = aMapCity != null && aMapCity.getCI() > 0 ? String.valueOf(aMapCity.getCI()) : "0";

        // Only a positive value adds mapping_duration; BindingCallHelper passes 0, so its requests
        // never carry it.
        if (is_high>0){
            params.put("mapping_duration", String.valueOf(is_high));
        }

        if (offertype > 0) {
            params.put("offertype", String.valueOf(offertype));
        }

        params.put("gpscid", aMapCityId);
        request(context, "GET", BINDING_NUMBER_URL, ApiParams.signParams(context, params), new BaseRequest.StringCallback() {
            @Override
            public void onSuccess(HttpRequest request, String responseString) {
                String phone = null;
                int cplstatus=0;
                // phone stays null and cplstatus stays 0 unless the body parses, returncode is
                // present and 0, and result is present; a JSONException is printed and leaves
                // those defaults.
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        JSONObject object = new JSONObject(responseString);
                        if (!object.isNull("returncode") && object.optInt("returncode") == 0 && !object.isNull("result")) {
                            if (!object.optJSONObject("result").isNull("xnumber")) {
                                phone = object.optJSONObject("result").optString("xnumber");
                            }

                            if (!object.optJSONObject("result").isNull("cplstatus")) {
                                cplstatus= object.optJSONObject("result").optInt("cplstatus");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The callback runs for every response, so a null phone is how it learns that no
                // number came back.
                if (callback != null) {
                    callback.onResult(phone,cplstatus);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                // A transport failure reports the same values as an unusable body: null and 0.
                if (callback != null) {
                    callback.onResult(null,0);
                }
            }
        });
    }

    public interface BindingCallback {
        void onResult(String result,int cplstatus);

    }
}
