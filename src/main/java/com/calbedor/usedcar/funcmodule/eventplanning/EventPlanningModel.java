/*
 * Loads the activity banner data for the user's selected city and hands the parsed ZoneListBean
 * response to a caller's callback. getActivity builds the request and fires it.
 * getActivityParameter assembles sorted query parameters from the stored city and the screen
 * width. They then pass through APIHelper.toSigndMap before the request starts.
 */
package com.calbedor.usedcar.funcmodule.eventplanning;

import android.content.Context;

import com.calbedor.ahkit.network.HttpContextWrapper;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.ZoneListBean;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.StringFormat;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/** 活动广告位图调用接口 */
public class EventPlanningModel extends BaseModel {

    /** 活动广告位图接口 */
    public static final String GET_ACTIVITY = "https://api.carsales.example/activity/ad40.ashx";

    /** 调用GET_ACTIVITY接口 */
    public static void getActivity(Context context, final OnModelRequestCallback<ZoneListBean>
            onModelRequestCallback) {
        final HttpContextWrapper httpContextWrapper = new HttpContextWrapper(context);
        // Parameters are built here, once per call, so a city change in preferences shows up on
        // the next request.
        final HttpRequest httpRequest = new HttpRequest(0, GET_ACTIVITY,
                getActivityParameter(context), null, httpContextWrapper);
        httpRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String content) {
                // The anonymous TypeToken subclass keeps the generic type
                // ResponseBean<ZoneListBean>, so fromJson can build the nested bean.
                final Type type = new TypeToken<ResponseBean<ZoneListBean>>() {
                }.getType();
                final ResponseBean<ZoneListBean> responseBean = (ResponseBean<ZoneListBean>)
                        fromJson(content, type);
                // Both the success and the error path ignore a null callback, so callers may fire
                // and forget.
                if (onModelRequestCallback != null)
                    onModelRequestCallback.onSuccess(httpRequest, responseBean);
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                if (onModelRequestCallback != null)
                    onModelRequestCallback.onFailure(httpRequest, error);
            }
        });
        httpRequest.start();
    }

    private static Map<String, String> getActivityParameter(final Context context) {
        long pi, cid;
        // A TreeMap keeps keys in sorted order, so they reach toSigndMap as cid, pid, ratio.
        TreeMap<String, String> map = new TreeMap<String, String>();
        final SelectCityBean selectCityBean = SharedPreferencesData.getSelectedCity();
        // With no stored city, both province and city ids default to 0 and go through the same
        // checks below.
        pi = selectCityBean != null ? selectCityBean.getPI() : 0L;
        cid = selectCityBean != null ? selectCityBean.getCI() : 0L;
        // These four province values are replaced by a fixed pair: province 0 and city -1000.
        if (pi == 100000L || pi == 200000L || pi == 300000L || pi == 400000L) {
            pi = 0L;
            cid = -1000L;
        }
        int width = CommonUtil.getScreenWidth(context);
        String s = String.valueOf(width);
        // Screen width in pixels is sent as "ratio" unless its string form equals
        // GENERAL_STATUS_STRING.
        if (!UsedCarConstants.GENERAL_STATUS_STRING.equals(s))
            map.put("ratio", s);
        // pid and cid are included only when StringFormat.isCityOrBrandNeedValue accepts the
        // value, so either may be left out of the request.
        if (StringFormat.isCityOrBrandNeedValue(pi))
            map.put("pid", String.valueOf(pi));
        if (StringFormat.isCityOrBrandNeedValue(cid))
            map.put("cid", String.valueOf(cid));
        return APIHelper.toSigndMap(context, map);
    }
}
