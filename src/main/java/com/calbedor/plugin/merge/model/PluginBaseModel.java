/*
 * Shared request helper for models. It serves a cached response when one exists; otherwise it
 * sends an HTTP request, parses the body into a ResponseBean with the caller's type token, and
 * caches the raw body. The cache key is built from the URL and the parameters, and the base
 * address depends on the client's debug flag.
 */
package com.calbedor.plugin.merge.model;

import android.text.TextUtils;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.model.cache.CacheUtil;
import com.calbedor.plugin.merge.utils.UCJsonParse;
import com.calbedor.plugin.usedcarhome.network.HttpRequest;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class PluginBaseModel {

    protected static String SERVER_ADRESS_APPS = "https://api.carapp.example";
    protected static String SERVER_ADRESS_APP = AHClientConfig.getInstance().isDebug() ? "http://api.carapp.example" : SERVER_ADRESS_APPS;

    /**
     * A cache hit is used only when a listener is given; with a null listener the request still
     * goes to the network and the cache is refreshed.
     */
    protected static <T> void request(final String url, int methodId, Map<String, String> params, final TypeToken typeToken, final OnModelRequestCallback<T> listener) {

        final String cacheKey = CacheUtil.transformKey(url, params);
        String cacheResponse = CacheUtil.getCacheResponse(cacheKey, url);
        if (!TextUtils.isEmpty(cacheResponse) && listener != null) {
            callBackSuccess(cacheResponse, typeToken, listener);
            return;
        }

        String methodStr = "";
        // 1 表示 POST，其余按 GET 请求
        if (1 == methodId) {
            methodStr = "POST";
        } else {
            methodStr = "GET";
        }

        HttpRequest httpRequest = new HttpRequest(methodStr, url, params);
        httpRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener() {
            @Override
            public void onSuccess(HttpRequest request, String response) {
                // The listener runs before caching, so an exception thrown by the listener stops
                // the body from being cached.
                callBackSuccess(response, typeToken, listener);
                //进行缓存
                CacheUtil.cacheResponse(cacheKey, url, response);
            }

            @Override
            public void onError(HttpRequest request, AHError error) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
        httpRequest.start();
    }

    private static <T> void callBackSuccess(String response, TypeToken typeToken, OnModelRequestCallback<T> listener) {
        // An empty body is reported through onSuccess with null, not through onFailure, so
        // listeners must handle a null bean.
        if (TextUtils.isEmpty(response)) {
            if (listener != null) {
                listener.onSuccess(null);
            }
            return;
        }
        // typeToken is raw, so its type is not checked against T. The caller's token must describe
        // a ResponseBean of the expected result type.
        ResponseBean<T> responseBean = UCJsonParse.fromJson(response, typeToken.getType());
        if (listener != null) {
            listener.onSuccess(responseBean);
        }
    }

    public interface OnModelRequestCallback<T> {
        void onSuccess(ResponseBean<T> T);

        void onFailure(AHError error);
    }
}
