/*
 * Adds common request parameters to a map the caller supplies. addBaseParams writes a random page
 * id and platform and device ids. It also writes selected city and province ids unless cid or pid
 * is already set, plus screen size, network type, brand, model, OS level, stored coordinates and
 * app version. addExtraParams runs addBaseParams first and, when asked, adds the encoded system
 * user agent, the GPS city id, screen density and a carrier id. Keys written without a condition,
 * such as pageid, platform and deviceid, replace any value the caller put under the same name.
 */
package com.calbedor.usedcar.advert;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahkit.util.AppInfoUtil;
import com.calbedor.ahkit.util.NetworkUtil2;
import com.calbedor.ahnetwork.sysinfo.NetworkUtils;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.service.DeviceIdManager;
import com.calbedor.usedcar.util.DeviceUtils;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class RequestParams extends BaseRequest {

    /**
     * When isNeedAppendParams is true, map and context must be non-null: addBaseParams returns
     * quietly on a null map, but the later puts would then throw NullPointerException.
     */
    public static void addExtraParams(Context context, Map<String, String> map, boolean isNeedAppendParams) {
        addBaseParams(context, map);
        if (isNeedAppendParams) {
            // The http.agent property is percent-encoded so it can sit in a query string; UTF-8 is
            // a charset every Java runtime must support, so the catch is not reached in practice.
            String userAgent = System.getProperty("http.agent");
            if (!TextUtils.isEmpty(userAgent)) {
                try {
                    map.put("ua", URLEncoder.encode(userAgent, "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
            if (AppPreferences.getCity() != null)
                map.put("gps_city_id", String.valueOf(AppPreferences.getCity().getCI()));
            // density is the display scale factor as a float string, for example "2.0".
            map.put("density", String.valueOf(context.getResources().getDisplayMetrics().density));
            if (!TextUtils.isEmpty(getCarrierId(context)))
                map.put("carrier", getCarrierId(context));
        }
    }

    // Maps the SIM operator code (MCC+MNC) to the carrier id; "0" on wifi
    private static String getCarrierId(Context context) {
        // Returns null when no network is available or the operator code matches none of the
        // listed ones; addExtraParams then omits carrier. Network type 0 means wifi here, as in
        // addBaseParams.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            if (NetworkUtil2.getNetworkType(context) == 0) {
                return String.valueOf(0);
            } else {
                String operator = NetworkUtils.getSimOperatorName(context);
                if (!TextUtils.isEmpty(operator)) {
                    if (operator
                            .equals("46000") || operator.equals("46002") || operator.equals("46007"))
                        return String.valueOf(7012);
                    else if (operator.equals("46001") || operator.equals("46006"))
                        return String.valueOf(70123);
                    else if (operator.equals("46003") || operator.equals("46005"))
                        return String.valueOf(70121);
                }
            }
        }
        return null;
    }

    public static void addBaseParams(Context context, Map<String, String> map) {
        if (map == null)
            return;
        // pageid is the current time in seconds plus a random number from 1000 to 9999:
        // Math.random() lies in [0,1), so 0.5 scales to 5500.0 and the int cast gives
        // "seconds_5500".
        long timeSeconds = (System.currentTimeMillis()) / 1000;
        double d = Math.random();
        d = d * 9000 + 1000;
        map.put("pageid", String.valueOf(timeSeconds) + "_" + (int) d);
        map.put("platform", "2");
        // Selected-city ids are added only if the caller set neither cid nor pid; either one
        // blocks both. city and cid need an id that isValidId accepts, and province and pid need a
        // non-zero id.
        if (TextUtils.isEmpty(map.get("cid")) && TextUtils.isEmpty(map.get("pid"))) {
            SelectCityBean selectedCity = SelectedCityHelper.getSelectedCity(context);
            if (selectedCity != null) {
                if (SelectedCityHelper.isValidId(selectedCity.getCI())) {
                    map.put("city", String.valueOf(selectedCity.getCI()));
                    map.put("cid", String.valueOf(selectedCity.getCI()));
                }
                if (selectedCity.getPI() != 0) {
                    map.put("province", String.valueOf(selectedCity.getPI()));
                    map.put("pid", String.valueOf(selectedCity.getPI()));
                }
            }
        }
        map.put("deviceid", String.valueOf(DeviceIdManager.getInstance().getDeviceId()));
        // The ip key takes the value of DeviceUtils.getUniqueId and is left out when that is null.
        String ip = DeviceUtils.getUniqueId();
        if (ip != null) {
            map.put("ip", ip);
        }

        map.put("screen_width", "" + DeviceUtil.getScreenWidth(context));
        map.put("screen_hight", "" + DeviceUtil.getScreenHeight(context));
        map.put("pm", "android");
        // Any network type other than 0, 2, 3, 4 or 5 leaves networkid unset.
        int networkType = NetworkUtil2.getNetworkType(context);
        if (networkType == 0) {
            map.put("networkid", "wifi");
        } else if (networkType == 2) {
            map.put("networkid", "2g");
        } else if (networkType == 3) {
            map.put("networkid", "3g");
        } else if (networkType == 4) {
            map.put("networkid", "4g");
        } else if (networkType == 5) {
            map.put("networkid", "5g");
        }
        String buildBrand = DeviceUtil.getBrand();
        if (!TextUtils.isEmpty(buildBrand))
            map.put("devicebrand", buildBrand);
        String deviceModel = DeviceUtil.getModel();
        if (!TextUtils.isEmpty(deviceModel))
            map.put("devicemodel", deviceModel);
        // os_version is the numeric SDK level as an int string.
        int sdkVersion = DeviceUtil.getSdkVersion();
        map.put("os_version", String.valueOf(sdkVersion));
        map.put("a", "3");
        map.put("screen_orientation", "1");
        // These coordinates are the strings stored in AppPreferences, not values from a city bean,
        // and empty ones are skipped.
        if (!TextUtils.isEmpty(AppPreferences.getLongitude()))
            map.put("lng", AppPreferences.getLongitude());
        if (!TextUtils.isEmpty(AppPreferences.getLatitude()))
            map.put("lat", AppPreferences.getLatitude());
        String appVer = AppInfoUtil.getVersionName(context);
        if (!TextUtils.isEmpty(appVer)) {
            map.put("v", appVer);
        }
    }
}
