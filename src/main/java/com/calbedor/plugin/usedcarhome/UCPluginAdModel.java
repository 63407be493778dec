/*
 * Builds the query parameters for the home banner advert and sends the request. getBannerData
 * fills a sorted TreeMap with setUCPluginADParam and passes that map to
 * ApiParams.signParamsOptional. It sends the map returned from that call as a GET to the
 * focus-image endpoint, and the callback receives the reply parsed as a list of UCAdItemBean.
 * setUCPluginADParam is public and only adds keys, so it can fill any map the caller supplies.
 * Several of its values are left out when they are empty or zero rather than sent blank.
 */
package com.calbedor.plugin.usedcarhome;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.AppInfoUtil;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.NetworkUtil2;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.sysinfo.NetworkUtils;
import com.calbedor.plugin.merge.bean.UCAdItemBean;
import com.calbedor.usedcar.advert.AdvertLoader;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.service.DeviceIdManager;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class UCPluginAdModel extends AdvertLoader {
    private static final String URL_GET_HOME_BANNER_PLUGIN = "https://api.example/app/v2/gettopfocusimage";

    /**
     * When context is null this returns at once and the callback is never invoked.
     */
    public static void getBannerData(Context context, BaseRequest.ResponseCallback<ArrayList<UCAdItemBean>> responseCallback) {
        if (context == null) {
            return;
        }
        TreeMap<String, String> header = new TreeMap<String, String>();
        setUCPluginADParam(context, header);
        // The header map must be fully populated before this call, because request sends the map
        // returned here, not header itself.
        Map<String, String> params = ApiParams.signParamsOptional(context, false, header);
        request(context, "GET", URL_GET_HOME_BANNER_PLUGIN, params, new TypeToken<ResponseBean<ArrayList<UCAdItemBean>>>() {
        }, responseCallback);
    }

    public static void setUCPluginADParam(Context context, Map<String, String> header) {
        if (context == null || header == null) {
            return;
        }

        // pageid is the current Unix time in seconds, an underscore and a four-digit random
        // number; for example currentTime 100 and random 4821.7 give "100_4821".
        long currentTime = System.currentTimeMillis() / 1000;
        // Math.random() lies in [0, 1), so this value lies in [1000, 10000) and the int cast below
        // yields 1000 to 9999.
        double random = (Math.random() * 9000) + 1000;
        header.put("pageid", String.valueOf(currentTime) + "_" + ((int) random));

        SelectCityBean selectCityBean = SelectedCityHelper.getSelectedCity(context);
        if (selectCityBean != null) {
            // The city id is sent only if SelectedCityHelper accepts it, while the province id is
            // sent whenever it is non-zero.
            if (SelectedCityHelper.isValidId(selectCityBean.getCI())) {
                header.put("city", String.valueOf(selectCityBean.getCI()));
            }
            if (selectCityBean.getPI() != 0) {
                header.put("province", String.valueOf(selectCityBean.getPI()));
            }
        }
        header.put("deviceid", String.valueOf(DeviceIdManager.getInstance().getDeviceId()));
        String devicebrand = DeviceUtil.getDeviceBrand();
        if (!TextUtils.isEmpty(devicebrand)) {
            header.put("devicebrand", devicebrand);
        }
        String devicemodel = DeviceUtil.getDeviceModel();
        if (!TextUtils.isEmpty(devicemodel)) {
            header.put("devicemodel", devicemodel);
        }

        if (!TextUtils.isEmpty(AppPreferences.getLongitude())) {
            header.put("lng", AppPreferences.getLongitude());
        }
        if (!TextUtils.isEmpty(AppPreferences.getLatitude())) {
            header.put("lat", AppPreferences.getLatitude());
        }
        header.put("os_version", String.valueOf(DeviceUtil.getOsVersion()));
        header.put("screen_width", DeviceUtil.getScreenWidth(context) + "");
        header.put("screen_hight", DeviceUtil.getScreenHeight(context) + "");
        header.put("screen_orientation", "1");


        // map the network type to the "conn" code expected by the server
        int conn = NetworkUtil2.getNetworkType(context);
        // Network types 0, 2, 3, 4 and 5 become conn 1, 2, 3, 4 and 5; any other type, such as 1,
        // leaves the conn key out.
        if (conn == 0) {
            header.put("conn", String.valueOf(1));
        } else if (conn == 2) {
            header.put("conn", String.valueOf(2));
        } else if (conn == 3) {
            header.put("conn", String.valueOf(3));
        } else if (conn == 4) {
            header.put("conn", String.valueOf(4));
        } else if (conn == 5) {
            header.put("conn", String.valueOf(5));
        }

        // networkid is omitted when getCarrier returns null or an empty string.
        String networkId = getCarrier(context);
        if (!TextUtils.isEmpty(networkId)) {
            header.put("networkid", networkId);
        }

        // The system user agent is URL-encoded as UTF-8; if encoding throws, the ua key is simply
        // not added.
        String ua = System.getProperty("http.agent");
        if (!TextUtils.isEmpty(ua)) {
            try {
                header.put("ua", URLEncoder.encode(ua, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        header.put("pkgname", context.getPackageName());
        header.put("screen_density", String.valueOf(context.getResources().getDisplayMetrics().density));

        // gps_city comes from AppPreferences.getCity(), a different preference from the selected
        // city sent as city above, so the two ids can differ.
        if (AppPreferences.getCity() != null) {
            header.put("gps_city", String.valueOf(AppPreferences.getCity().getCI()));
        }
        String v = AppInfoUtil.getVersionName(context);
        if (!TextUtils.isEmpty(v)) {
            header.put("v", v);
        }

    }

    /**
     * Returns "0" when the network type is 0, and a carrier code when the SIM operator string
     * matches one of the listed code strings. It returns null when the network is unavailable,
     * when the string is empty or when it matches none of them.
     */
    private static String getCarrier(Context context) {
        String carrier = null;
        if (NetworkUtil2.isNetworkAvailable(context)) {
            if (NetworkUtil2.getNetworkType(context) == 0) {
                return String.valueOf(0);
            }
            String plmn = NetworkUtils.getSimOperatorName(context);
            if (!TextUtils.isEmpty(plmn)) {
                if (plmn.equals("46000") || plmn.equals("46002") || plmn.equals("46007")) {
                    carrier = String.valueOf(7012);
                } else if (plmn.equals("46001") || plmn.equals("46006")) {
                    carrier = String.valueOf(70123);
                } else if (plmn.equals("46003") || plmn.equals("46005")) {
                    carrier = String.valueOf(70121);
                }
            }
        }
        return carrier;
    }
}
