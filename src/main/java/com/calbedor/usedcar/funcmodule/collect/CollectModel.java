/*
 * Wraps four collection endpoints (delete, paged list, add and is-favorite) as static calls. Each
 * call builds a sorted parameter map, signs it with APIHelper.toSigndMap and starts an HttpRequest
 * wrapped around the given context. The response string is parsed with fromJson into a
 * ResponseBean and passed to the caller's onSuccess together with the request, while request
 * errors go to onFailure. A null callback still sends the request but drops the outcome.
 */
package com.calbedor.usedcar.funcmodule.collect;

import android.content.Context;

import com.calbedor.ahkit.network.HttpContextWrapper;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.PersonCollectGetListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

/**
 * 描述：收藏Model
 */
public class CollectModel extends BaseModel {

    private static final String URL_GET_PERSONCOLLECTISFAVORITE = "https://api.carmarket.example/phone/v50/ucenter/PersonCollectIsFavorite.ashx";


    /**
     * The list URL sits under a different version path than the other three endpoints.
     */
    private static final String URL_GET_PERSONCOLLECTGETLIST = "https://api.carmarket.example/phone/v55/ucenter/PersonCollectGetList.ashx";

    private static final String URL_GET_PERSONCOLLECTDELETE = "https://api.carmarket.example/phone/v50/ucenter/personcollectdelete.ashx";

    private static final String URL_GET_PERSONCOLLECTADD = "https://api.carmarket.example/phone/v50/ucenter/personcollectadd.ashx";

    /**
     * 删除收藏的车源
     *
     * @param context    作为请求队列标记
     * @param carid      车源id
     * @param listener   请求回调
     */
    public static void getPersonCollectDelete(Context context, long carid, final OnModelRequestCallback<ResponseBean> listener) {
        // A TreeMap keeps the parameters sorted by key, so they reach the signing step in a fixed
        // order.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("carid", String.valueOf(carid));
        HttpContextWrapper wrapper = new HttpContextWrapper(context);
        final HttpRequest request = new HttpRequest(0, URL_GET_PERSONCOLLECTDELETE, APIHelper.toSigndMap(context, params), null, wrapper);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                if (listener != null) {
                    // Parsed as a raw ResponseBean with no type argument, so its result carries no
                    // typed payload; callers read only the success flag and message.
                    ResponseBean responseBean = fromJson(response, ResponseBean.class);
                    listener.onSuccess(request, responseBean);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                if (listener != null) {
                    listener.onFailure(request, error);
                }
            }
        });
        // Nothing is sent until start is called, after the listener is attached, so no callback
        // can be missed.
        request.start();
    }

    /**
     * 获取收藏列表
     *
     * @param context   作为请求队列标记
     * @param pageIndex 页编码
     * @param pageSize  页大小
     * @param listener  请求回调
     */
    public static void getPersonCollectGetList(Context context, int pageIndex, int pageSize, final OnModelRequestCallback<PersonCollectGetListBean> listener) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        // The page fields go into params before signing, so the signature covers them.
        APIHelper.appendPageNumData(params, pageIndex, pageSize);
        HttpContextWrapper wrapper = new HttpContextWrapper(context);
        final HttpRequest request = new HttpRequest(0, URL_GET_PERSONCOLLECTGETLIST, APIHelper.toSigndMap(context, params), null, wrapper);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                if (listener != null) {
                    // The anonymous TypeToken keeps the generic argument, so Gson builds result as
                    // a PersonCollectGetListBean instead of a generic map.
                    ResponseBean<PersonCollectGetListBean> responseBean = fromJson(response, new TypeToken<ResponseBean<PersonCollectGetListBean>>() {
                    }.getType());
                    listener.onSuccess(request, responseBean);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                if (listener != null) {
                    listener.onFailure(request, error);
                }
            }
        });
        request.start();
    }

    /**
     * 收藏指定车源
     *
     * @param context      作为请求队列标记
     * @param carid        车源id
     * @param isafteraudit 随请求提交的 isafteraudit 参数
     * @param listener     请求回调
     */
    public static void getPersonCollectAdd(Context context, long carid, int isafteraudit, final OnModelRequestCallback<ResponseBean> listener) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("carid", String.valueOf(carid));
        // isafteraudit is sent as its decimal string alongside carid; both are included in the
        // signed map.
        params.put("isafteraudit", String.valueOf(isafteraudit));
        HttpContextWrapper wrapper = new HttpContextWrapper(context);
        final HttpRequest request = new HttpRequest(0, URL_GET_PERSONCOLLECTADD, APIHelper.toSigndMap(context, params), null, wrapper);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                if (listener != null) {
                    ResponseBean responseBean = fromJson(response, ResponseBean.class);
                    listener.onSuccess(request, responseBean);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                if (listener != null) {
                    listener.onFailure(request, error);
                }
            }
        });
        request.start();
    }

    /**
     * 判断是否收藏
     *
     * @param context  作为请求队列标记
     * @param carId     车源id
     * @param listener 请求回调
     */
    public static void getPersonCollectIsFavorite(Context context, long carId, final OnModelRequestCallback<Boolean> listener) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        // Uses the same carid parameter name as the delete and add calls.
        params.put("carid", String.valueOf(carId));
        HttpContextWrapper wrapper = new HttpContextWrapper(context);
        final HttpRequest request = new HttpRequest(0, URL_GET_PERSONCOLLECTISFAVORITE, APIHelper.toSigndMap(context, params), null, wrapper);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                if (listener != null) {
                    ResponseBean<Boolean> responseBean = fromJson(response, ResponseBean.class);
                    listener.onSuccess(request, responseBean);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                if (listener != null) {
                    listener.onFailure(request, error);
                }
            }
        });
        request.start();
    }


}
