/*
 * Fetches the zone list. It builds query parameters from the selected city and the screen ratio
 * and sends a GET to ZONE_LIST_URL through BaseService.request. The string response is parsed into
 * ResponseBean<ZoneListBean> via a Gson TypeToken and then handed to the callback. Failures are
 * passed on unchanged, and with a null callback both outcomes are dropped.
 */
package com.calbedor.usedcar.uccarlist.bean;

import android.content.Context;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseService;
import com.calbedor.ahkit.ParamsHelper;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.bean.ZoneListBean;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class ZoneListRequest extends BaseService {
    public static final String ZONE_LIST_URL = "https://appsapi.carsite.example/activity/ad40.ashx";

    public static void requestZoneList(Context context, BaseService.ResponseCallback<ZoneListBean> callback) {
        request(context, "GET", ZONE_LIST_URL, buildZoneParams(context), new BaseService.StringCallback() {
            @Override
            public void onSuccess(HttpRequest request, String obj) {
                // The anonymous TypeToken keeps the generic argument, so the nested ZoneListBean
                // is parsed as its own type; the cast that follows is unchecked.
                Type type = new TypeToken<ResponseBean<ZoneListBean>>() {}.getType();
                ResponseBean<ZoneListBean> bean = (ResponseBean<ZoneListBean>) fromJson(obj, type);
                if (callback != null) {
                    callback.onSuccess(request, bean);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError e) {
                if (callback != null) {
                    callback.onFailure(request, e);
                }
            }
        });
    }

    private static Map<String, String> buildZoneParams(Context context) {
        // The TreeMap keeps the parameters sorted by key.
        Map<String, String> params = new TreeMap<String, String>();

        long pId = 0;
        long cId = 0;
        SelectCityBean bean = SelectedCityHelper.getSelectedCity(context);
        if (bean != null) {
            pId = bean.getPI();
            cId = bean.getCI();
        }
        // These four province ids are replaced with province 0 and city -1000 before the isValidId
        // checks below decide which ids are sent.
        if (100000L == pId || 200000L == pId
                || 300000L == pId || 400000L == pId) {
            pId = 0;// 省id为0
            cId = -1000L;// 城市id为-1000
        }
        int ratio = DeviceUtil.getScreenRatio(context);
        String rat = String.valueOf(ratio);
        // The ratio is sent only when its string form differs from BrowseHistory.DEFAULT_NO_ID.
        if (!BrowseHistory.DEFAULT_NO_ID.equals(rat)) {
            params.put("ratio", rat);
        }
        if (SelectedCityHelper.isValidId(pId)) {
            params.put("pid", String.valueOf(pId));
        }
        if (SelectedCityHelper.isValidId(cId)) {
            params.put("cid", String.valueOf(cId));
        }

        // The device udid is added last, on top of the ratio and city parameters.
        return ParamsHelper.addUdid(context, params);
    }
}
