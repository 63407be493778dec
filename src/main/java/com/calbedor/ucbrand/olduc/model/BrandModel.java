/*
 * Keeps two brand lists for the used-car filter in the preferences file usedcar_pre: recently
 * browsed brands, stored as a JSON array, and hot brands, stored as the full server response text.
 * getHotBrand fetches hot brands for a pid in the background. It overwrites the stored text only
 * when the call returns returncode 0 and the body has changed. getHotBrands later parses whatever
 * is stored, and seeds a built-in default when nothing is stored yet. Browsed brands are written
 * by setBrowseBrands and read back by getBrowseBrands through getBrowseBrandStr, and error events
 * go to analytics on a new thread.
 */
package com.calbedor.ucbrand.olduc.model;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.bean.BaseBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahkit.utils.SharedPrefsUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ucbrand.bean.MBrands;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌
 */

public class BrandModel extends BaseRequest {
    /**
     * Preference key for the stored hot-brand response text, written only through saveHotBrand.
     */
    public static final String PRE_FILTER_HOT_BRAND = "filter_hot_brand";
    /**
     * Preference key for the browsed-brand JSON array written by setBrowseBrands.
     */
    public static final String PRE_FILTER_BROWSE_BRAND = "filter_browse_brand";

    public static final String GET_HOTBRAND = "https://api.usedcar.example/v1/list/gethotbrandbypid";

    /**
     * 设置历史浏览车型
     *
     * @param context
     * @param brands
     */
    public static void setBrowseBrands(Context context, List<MBrands> brands) {
        // The whole stored list is replaced, so callers must pass the complete list to keep, not a
        // single new entry.
        String json = JsonUtil.toJson(brands);
        SharedPrefsUtil.putString(context, "usedcar_pre", PRE_FILTER_BROWSE_BRAND, json);
    }

    /**
     * 获取历史浏览车型
     *
     * @param context
     * @return
     */
    public static String getBrowseBrandStr(Context context) {
        String result = SharedPrefsUtil.getString(context, "usedcar_pre", PRE_FILTER_BROWSE_BRAND);
        // An empty or absent value reads as an empty JSON array, so getBrowseBrands yields an
        // empty list instead of failing to parse.
        if (TextUtils.isEmpty(result)) {
            return "[]";
        }
        return result;
    }

    /**
     * Rebuilds MBrands items from the stored array by the keys brandId, brandName and brandLogo,
     * so these must match the names the JSON serializer writes in setBrowseBrands. A missing key
     * gives 0 or an empty string for that field, and the method returns null only when the stored
     * text is not a valid JSON array.
     */
    public static ArrayList<MBrands> getBrowseBrands(Context context) {
        String value = getBrowseBrandStr(context);
        JSONArray array;
        try {
            array = new JSONArray(value);
            ArrayList<MBrands> brands = new ArrayList<MBrands>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject temp = array.optJSONObject(i);
                MBrands brandItem = new MBrands();
                brandItem.setBrandId(temp.optInt("brandId"));
                brandItem.setBrandName(temp.optString("brandName"));
                brandItem.setBrandLogo(temp.optString("brandLogo"));
                brands.add(brandItem);
            }
            return brands;
        } catch (JSONException e) {

        }

        return null;
    }

    /**
     * 统计二手车模块错误事件
     *
     * @param context
     * @param errortext
     * @param errorinfo
     */
    public static void statisticsUsedCarErrorEvent(final Context context, final String errortext,
                                                   final String errorinfo) {
        // Each call starts its own thread, so the analytics report never runs on the caller's
        // thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                AnalyticsAgent.reportError(context, 307, errortext, errorinfo);
            }
        }).start();
    }

    /**
     * Returns at once. The result lands only in preferences, where callers read it later with
     * getHotBrands. A failure is ignored and leaves the stored text unchanged.
     */
    public static void getHotBrand(final Context context, long pid) {
        // A pid of -1000 is sent as 0, and on the next step so are 100000, 200000, 300000 and
        // 400000; any other pid, such as 110000, passes through unchanged.
        if (pid == -1000) {
            pid = 0;
        }
        // The TreeMap keeps the parameters sorted by key when they are handed to
        // ApiParams.signParams.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("pid", String.valueOf(pid == 100000 || pid == 200000 || pid == 300000 || pid == 400000 ? 0 : pid));
        request(context, "GET", GET_HOTBRAND, ApiParams.signParams(context, params),
                new StringCallback() {

                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        // Only returncode is inspected here; a null parse result ends the callback
                        // without touching storage.
                        BaseBean basebean = JsonUtil.fromJson(data, BaseBean.class);

                        if (basebean == null) {
                            return;
                        }

                        switch (basebean.returncode) {
                            case 0:
                                // The raw response text, not just its result array, is saved, and
                                // only when it is non-empty and differs from the stored text,
                                // which avoids needless writes.
                                String oldData = getHotBrandStr(context);
                                if (!TextUtils.isEmpty(data) && !data.equals(oldData)) {
                                    saveHotBrand(context, data);
                                }
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onFailure(HttpRequest httprequest, HttpRequest.HttpError error) {
                    }
                });
    }

    /**
     * Parses the stored hot-brand response into MBrands items, using the built-in default response
     * and saving it when nothing is stored. Returns an empty list if the text fails to parse, and
     * null if the parsed object has no result value.
     */
    public static ArrayList<MBrands> getHotBrands(Context context) {
        ArrayList<MBrands> list = new ArrayList<MBrands>();
        String json = getHotBrandStr(context);

        if (TextUtils.isEmpty(json)) {
            json = "{\"returncode\":0,\"message\":\"\",\"result\":[{\"id\":1,\"name\":\"大众\","
                    + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/130278291464085825.jpg\",\"fl\":\"D\"},{\"id\":15,\"name\":\"宝马\","
                    + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302240087557500.jpg\",\"fl\":\"B\"},{\"id\":33,\"name\":\"奥迪\","
                    + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129472203719848750.jpg\",\"fl\":\"A\"},{\"id\":3,\"name\":\"丰田\","
                    + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302966016093750.jpg\",\"fl\":\"F\"},{\"id\":36,\"name\":\"奔驰\","
                    + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129815225692590942.jpg\",\"fl\":\"B\"},{\"id\":14,\"name\":\"本田\","
                    + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302239927557500.jpg\",\"fl\":\"B\"},{\"id\":38,\"name\":\"别克\","
                    + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/130713021829044765.jpg\",\"fl\":\"B\"},{\"id\":8,\"name\":\"福特\","
                    + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/130003561762214051.jpg\",\"fl\":\"F\"},{\"id\":63,\"name\":\"日产\","
                    + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302257960370000.jpg\",\"fl\":\"R\"},{\"id\":12,\"name\":\"现代\","
                    + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129743627900268975.jpg\",\"fl\":\"X\"},{\"id\":12,\"name\":\"现代\","
                    + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129743627900268975.jpg\",\"fl\":\"X\"},{\"id\":12,\"name\":\"现代\","
                    + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129743627900268975.jpg\",\"fl\":\"X\"}]}";
            // The same default text is written back, so the next call reads it from preferences
            // and the changed-data check in getHotBrand compares against it.
            saveHotBrand(
                    context,
                    "{\"returncode\":0,\"message\":\"\",\"result\":[{\"id\":1,\"name\":\"大众\","
                            + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/130278291464085825.jpg\",\"fl\":\"D\"},{\"id\":15,\"name\":\"宝马\","
                            + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302240087557500.jpg\",\"fl\":\"B\"},{\"id\":33,\"name\":\"奥迪\","
                            + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129472203719848750.jpg\",\"fl\":\"A\"},{\"id\":3,\"name\":\"丰田\","
                            + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302966016093750.jpg\",\"fl\":\"F\"},{\"id\":36,\"name\":\"奔驰\","
                            + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129815225692590942.jpg\",\"fl\":\"B\"},{\"id\":14,\"name\":\"本田\","
                            + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302239927557500.jpg\",\"fl\":\"B\"},{\"id\":38,\"name\":\"别克\","
                            + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/130713021829044765.jpg\",\"fl\":\"B\"},{\"id\":8,\"name\":\"福特\","
                            + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/130003561762214051.jpg\",\"fl\":\"F\"},{\"id\":63,\"name\":\"日产\","
                            + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129302257960370000.jpg\",\"fl\":\"R\"},{\"id\":12,\"name\":\"现代\","
                            + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129743627900268975.jpg\",\"fl\":\"X\"},{\"id\":12,\"name\":\"现代\","
                            + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129743627900268975.jpg\",\"fl\":\"X\"},{\"id\":12,\"name\":\"现代\","
                            + "\"logourl\":\"http://img.carlogo.example/logo/brand/100/129743627900268975.jpg\",\"fl\":\"X\"}]}");
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            list = getHotBrands(jsonObject);
        } catch (JSONException e) {
        }

        return list;
    }

    public static String getHotBrandStr(Context context) {
        return SharedPrefsUtil.getString(context, "usedcar_pre", PRE_FILTER_HOT_BRAND);
    }

    /**
     * Expects the response envelope with a result array whose items carry id, name and logourl.
     * Returns null for a null object or a missing or null result, and an empty list when result is
     * present but not an array.
     */
    private static ArrayList<MBrands> getHotBrands(JSONObject jsonObject) {
        ArrayList<MBrands> list = null;
        if (jsonObject == null) {
            return list;
        }

        if (jsonObject.isNull("result")) {
            return list;
        }

        list = new ArrayList<MBrands>();
        JSONArray array = jsonObject.optJSONArray("result");
        if (array == null) {
            return list;
        }

        JSONObject temp;

        for (int i = 0; i < array.length(); i++) {
            temp = array.optJSONObject(i);
            MBrands brandItem = new MBrands();
            brandItem.setBrandId(temp.optInt("id"));
            brandItem.setBrandName(temp.optString("name"));
            brandItem.setBrandLogo(temp.optString("logourl"));
            list.add(brandItem);
        }

        return list;
    }

    /**
     * Stores the text as given; getHotBrands later parses it as a JSON object holding a result
     * array.
     */
    public static void saveHotBrand(Context mContext, String str) {
        SharedPrefsUtil.putString(mContext, "usedcar_pre", PRE_FILTER_HOT_BRAND, str);
    }
}
