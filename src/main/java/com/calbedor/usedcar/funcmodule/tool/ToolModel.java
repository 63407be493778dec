/*
 * Loads the tool list from a signed request and always puts three built-in tools first. Screen
 * width and the saved province and city ids go as parameters. A successful non-empty response is
 * cached and appended to the built-in tools; a failed, empty or unparsable response, or a network
 * error, appends the last cached list instead, so the listener gets at least the three local
 * tools. Nothing is delivered when the listener is null, and the response is not even parsed then.
 */
package com.calbedor.usedcar.funcmodule.tool;

import android.content.Context;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.constants.UmengConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.util.AHkitCache;
import com.calbedor.usedcar.util.CommonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ToolModel extends BaseModel {

    private static final String URL_GET_APPTOOLS = "https://appsapi.carmarket.example/phone/v55/config/AppTools.ashx";

    /**
     * The same key writes the cache after a good response and reads it back in addToolItem when a
     * later request fails.
     */
    private static final String KEY_CACHETOOLDATA = "key_cacheToolData";

    /**
     * ToolAdapter looks for this package to choose between launching the app and opening the
     * download page.
     */
    public static final String PACKAGE_MERCHANT_SERICES = "com.melrilio.ucdealer";

    public static final String URL_MERCHANT_SERVICES_APP = "ucdealer://scheme.carmarket.example/launch";

    public static final String URL_MERCHANT_SERVICES_DOWNLOAD = "https://appdownload.autoportal.example/usedcar/chezhiying.html?type=2sc";

    /**
     * ToolAdapter compares bean names against these strings to pick a branch, so changing a value
     * changes which tool gets special handling.
     */
    public static String NAME_EVALUATION = "车辆估价";
    public static String NAME_LIMIT = "限迁标准查询";
    public static String NAME_MERCHANT_SERVICES = "商家服务";

    public static void getAppTools(final Context context, final OnModelFinished listener) {
        // Parameters go through APIHelper.toSignedMap before sending; screen width is sent as the
        // ratio value.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ratio", String.valueOf(CommonUtil.getScreenWidth(context)));
        SelectCityBean bean = SharedPreferencesData.getApplicationGeoInfo();
        // Without saved geo info, both pid and cid are sent as "0".
        params.put("pid", bean != null ? String.valueOf(bean.getPI()) : "0");
        params.put("cid", bean != null ? String.valueOf(bean.getCI()) : "0");
        HttpRequest request = new HttpRequest(0, URL_GET_APPTOOLS, APIHelper.toSignedMap(false, params), null);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

            @Override
            public void onSuccess(String bean) {
                if (listener != null) {
                    // The anonymous TypeToken subclass keeps the full generic type, including the
                    // nested list, for fromJson.
                    Type modelType = new TypeToken<ResponseBean<List<ToolBean>>>() {
                    }.getType();
                    ResponseBean<List<ToolBean>> response = (ResponseBean<List<ToolBean>>) fromJson(bean, modelType);
                    // A result list of size zero counts as failure, so an empty server list never
                    // overwrites the cache.
                    if (response != null && response.isSuccess() && response.result != null && response.result.size() > 0) {
                        // Cached as an ArrayList; this is the value read back at the fallback
                        // below.
                        AHkitCache.put(KEY_CACHETOOLDATA,(ArrayList<ToolBean>) response.result);
                        listener.finished(addToolItem(response.result));
                    } else {
                        listener.finished(addToolItem(null));
                    }
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                if (listener != null)
                    listener.finished(addToolItem(null));
            }

            // Builds the final list: fresh local tools first, then the server list, or the cached
            // list when none came. For example, 5 server tools give 8 items; an error with no
            // cache gives 3.
            private List<ToolBean> addToolItem(List<ToolBean> list) {
                List<ToolBean> listItem = getLocalToolItem();
                if (list != null)
                    listItem.addAll(list);
                else {
                    List<ToolBean> cacheList = (List<ToolBean>) AHkitCache.getValue(KEY_CACHETOOLDATA);
                    if (cacheList != null)
                        listItem.addAll(cacheList);
                }
                return listItem;
            }
        });
        request.start();
    }

    /**
     * Returns a new list on each call, so callers can append to it freely; the order is
     * evaluation, limit, merchant services.
     */
    public static List<ToolBean> getLocalToolItem() {
        List<ToolBean> list = new ArrayList<>();

        ToolBean bean = new ToolBean();
        bean.clickevent2sc = "c_app_2sc_tool_evaluation";
        bean.clickevent = UmengConstants.c_3_9_2_tool_evaluation;
        bean.name = NAME_EVALUATION;
        bean.imgResId = R.drawable.tool_evaluate;
        list.add(bean);
        // A fresh bean is made after each add so every entry is a separate object.
        bean = new ToolBean();

        bean.clickevent2sc = "c_app_2sc_tool_displacement";
        bean.clickevent = UmengConstants.c_4_1_tool_displacement;
        bean.name = NAME_LIMIT;
        bean.imgResId = R.drawable.tool_limit;
        list.add(bean);
        bean = new ToolBean();

        bean.clickevent2sc = "c_app_2sc_tool_business";
        bean.clickevent = "c_um_tool_business";
        // Only the merchant entry carries a url; the other two are routed by name in ToolAdapter
        // and need none.
        bean.url = URL_MERCHANT_SERVICES_APP;
        bean.name = NAME_MERCHANT_SERVICES;
        bean.imgResId = R.drawable.tool_business;
        list.add(bean);

        return list;
    }

    /**
     * Receives the merged tool list, built-in tools first.
     */
    public interface OnModelFinished {
        void finished(List<ToolBean> list);
    }
}
