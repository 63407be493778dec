/*
 * Builds GET requests for the brand list, the series list of a brand and the spec list of a
 * series, and hands them to the inherited request method with a Gson type token so each reply is
 * parsed into a ResponseBean of the matching bean. Parameters go into a TreeMap, which is passed
 * through ApiParams.signParams before sending. Brand and series requests also carry cid and pid.
 * These come from the static scheme values when either is set, and otherwise from the
 * PluginBrandUtil singleton.
 */
package com.calbedor.ucbrand;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ucbrand.bean.PluginBranchListBean;
import com.calbedor.ucbrand.bean.PluginSeriesListResultBean;
import com.calbedor.ucbrand.bean.PluginSpecListResultBean;
import com.calbedor.ucbrand.utils.PluginBrandUtil;

import java.util.TreeMap;

/**
 * api Model
 *
 */
public class PluginBrandModel extends BaseRequest {
    //品牌
    protected static String GET_URL_BRAND_DATA = "https://api.example/v1/list/getbrands";
    //车系
    protected static String GET_URL_SERIES_DATA = "https://api.example/v1/list/getseriesbybrandid";
    //车型
    protected static String GET_URL_SPEC_DATA = "https://api.example/v1/list/getspecbyseriesid";
    public static final String SERVER_ADRESS_APIRNAPPSH = "https://api.example";
    /**
     * Set by PluginBrandSelectActivity from its launch URI; being static, the values apply to
     * every later brand and series request in the process until they are overwritten.
     */
    public static String schemePid = null;
    public static String schemeCid = null;

    /**
     * 给参数增加城市id、省id
     *
     * @param context
     * @param params  参数
     */
    protected static void addCityParams(Context context, TreeMap<String, String> params) {
        // Returns without adding anything when either argument is null; context is only checked
        // here, and the ids themselves come from the PluginBrandUtil singleton.
        if (params == null || context == null) {
            return;
        }
        params.put("cid", String.valueOf(PluginBrandUtil.getInstance().mCid));
        params.put("pid", String.valueOf(PluginBrandUtil.getInstance().mPid));
    }

    /**
     * 给参数增加城市id、省id
     *
     * @param context
     * @param params  参数
     */
    private static void addCityParamsBySchemeOrOther(Context context, TreeMap<String, String> params) {
        // Scheme ids are used as a pair: if either is non-empty, the empty one is sent as 0, so
        // schemeCid "5" with no pid gives cid=5 and pid=0.
        if (TextUtils.isEmpty(schemePid) && TextUtils.isEmpty(schemeCid)) {
            //无scheme 或者 scheme中cid pid
            addCityParams(context, params);
        } else {
            //有scheme
            params.put("cid", TextUtils.isEmpty(schemeCid) ? "0" : schemeCid);
            params.put("pid", TextUtils.isEmpty(schemePid) ? "0" : schemePid);
        }
    }


    /**
     * 获取品牌列表
     */
    public static void reqBrandData(Context context, ResponseCallback<PluginBranchListBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        addCityParamsBySchemeOrOther(context, params);
        // The anonymous TypeToken subclass keeps the generic type
        // ResponseBean<PluginBranchListBean> at runtime so Gson can parse the reply into it.
        request(context, "GET", GET_URL_BRAND_DATA, ApiParams.signParams(context, params), new com.google.gson.reflect.TypeToken<ResponseBean<PluginBranchListBean>>() {
        }, callback);
    }


    /**
     * 获取车系列表
     */
    public static void reqSeriesData(Context context, int brandId, ResponseCallback<PluginSeriesListResultBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("brandid", String.valueOf(brandId));
        addCityParamsBySchemeOrOther(context, params);
        request(context, "GET", GET_URL_SERIES_DATA, ApiParams.signParams(context, params), new com.google.gson.reflect.TypeToken<ResponseBean<PluginSeriesListResultBean>>() {
        }, callback);
    }

    /**
     * 获取车型列表
     */
    public static void reqSpecData(Context context, int seriesId, ResponseCallback<PluginSpecListResultBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("seriesid", String.valueOf(seriesId));
        // Only seriesid is put in the map here; no city ids are added.
        request(context, "GET", GET_URL_SPEC_DATA, ApiParams.signParams(context, params), new com.google.gson.reflect.TypeToken<ResponseBean<PluginSpecListResultBean>>() {
        }, callback);
    }
}
