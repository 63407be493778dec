package com.calbedor.plugin.usedcarhome.subscribe;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.QuickGetCarBean;
import com.calbedor.plugin.usedcarhome.bean.CarInfoBean;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uccarlist.CarListApi;
import com.calbedor.usedcar.uccarlist.bean.SubscribeResultBean;
import com.calbedor.usedcar.ucfilter.SubscribeApi;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The home page's subscribe tab: the label rows a visitor picks a subscription from, adding the
 * subscription, and the cars of the user's subscriptions.
 */
public class UCPluginSubscribeModel extends BaseRequest {

    /** Cars shown on the tab: the first page of the subscriptions' cars. */
    private static final int PAGE_SIZE = 10;

    /** One label: its text and the subscription filter key and value it stands for (no key: "more"). */
    public static class LableEntity {
        public String name;
        public String key;
        public String val;

        LableEntity(String name, String key, String val) {
            this.name = name;
            this.key = key;
            this.val = val;
        }
    }

    public interface OnLableListener {
        void onComplete(List<List<LableEntity>> datas);
    }

    public interface OnSubscribeCallback {
        void onComplete(List<CarInfoBean> list);
    }

    public interface OnAddSubscribeCallback {
        void onComplete(boolean success, String message);
    }

    /** The subscriptions' cars as the server lists them under "carlist". */
    private static class ConcernCars {
        List<CarInfoBean> carlist;
    }

    /**
     * The label rows are the home page's find-car entries: hot brands, price ranges and body
     * types, each entry's filter taken from the "param" of its link (brandid, priceregion,
     * levelid). An entry whose link carries none of them (the "more" entry) gets no key.
     */
    public static void getLabels(Context context, OnLableListener listener) {
        if (listener == null) {
            return;
        }
        QuickGetCarBean entries = HomeUtils.getBuyCarModel().getFindcarentryDefault(context);
        if (entries == null) {
            listener.onComplete(null);
            return;
        }
        List<List<LableEntity>> rows = new ArrayList<>();
        rows.add(toLabels(entries.hotbrand, "brandid"));
        rows.add(toLabels(entries.range, "priceregion"));
        rows.add(toLabels(entries.thirdline, "levelid"));
        listener.onComplete(rows);
    }

    private static List<LableEntity> toLabels(List<QuickGetCarBean.ItemBean> items, String key) {
        List<LableEntity> row = new ArrayList<>();
        if (items == null) {
            return row;
        }
        for (QuickGetCarBean.ItemBean item : items) {
            if (item == null || TextUtils.isEmpty(item.title)) {
                continue;
            }
            String value = filterValue(item.url, key);
            row.add(new LableEntity(item.title, TextUtils.isEmpty(value) ? "" : key, value));
        }
        return row;
    }

    private static String filterValue(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String param = Uri.parse(url).getQueryParameter("param");
            return TextUtils.isEmpty(param) ? null : new JSONObject(param).optString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Adds a subscription with the picked labels' filter. */
    public static void requestAddConcerncar(Context context, Map<String, String> params, final OnAddSubscribeCallback callback) {
        SubscribeApi.subscribe(context, params, new ResponseCallback<SubscribeResultBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<SubscribeResultBean> responseBean) {
                if (callback != null) {
                    callback.onComplete(ResponseBean.isSuccess(responseBean), responseBean == null ? null : responseBean.message);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                if (callback != null) {
                    callback.onComplete(false, "网络异常，请稍后重试");
                }
            }
        });
    }

    /** The cars of the user's subscriptions (first page); null when the request fails. */
    public static void requestConcerncarList(Context context, final OnSubscribeCallback callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("lastdate", AppPreferences.getLastDateSubscribe());
        params.put("pageindex", "1");
        params.put("pagesize", String.valueOf(PAGE_SIZE));
        request(context, "GET", CarListApi.CONCERN_GROUP_CARS_URL, ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<ConcernCars>>() {
                }, new ResponseCallback<ConcernCars>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<ConcernCars> responseBean) {
                        if (callback != null) {
                            callback.onComplete(ResponseBean.isSuccess(responseBean) && responseBean.result != null
                                    ? responseBean.result.carlist : null);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        if (callback != null) {
                            callback.onComplete(null);
                        }
                    }
                });
    }
}
