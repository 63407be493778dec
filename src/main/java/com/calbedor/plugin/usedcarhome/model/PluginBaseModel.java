/*
 * Base for plugin models: it picks the API host from the debug flag and provides a cached HTTP
 * request whose JSON is parsed into a ResponseBean. request first looks up CacheUtil with a key
 * built from the url and parameters. On a hit it answers synchronously without any network call.
 * Otherwise it starts an HttpRequest, delivers the parsed response and then stores the raw text in
 * the cache.
 */
package com.calbedor.plugin.usedcarhome.model;

import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.usedcarhome.bean.ResponseBean;
import com.calbedor.plugin.usedcarhome.model.cache.CacheUtil;
import com.calbedor.plugin.usedcarhome.network.HttpRequest;
import com.calbedor.plugin.usedcarhome.utils.UCJsonParse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class PluginBaseModel {

    /**
     * host-https
     */
    protected static String SERVER_ADRESS_APPS = "https://api.usedcar.example";

    /**
     * host
     */
    protected static String SERVER_ADRESS_APP;

    static {
        // Runs once when the class loads. Debug builds use the http host, and every other build
        // uses SERVER_ADRESS_APPS.
        SERVER_ADRESS_APP = AHClientConfig.getInstance().isDebug() ? "http://api.usedcar.example" : SERVER_ADRESS_APPS;
    }

    protected static <T> void request(final String url, int method, Map<String, String> map, final TypeToken typeToken, final OnModelRequestCallback<T> listener) {
        // 尝试读取缓存，有则直接返回
        final String cacheKey = CacheUtil.transformKey(url, map);
        String cacheResponse = CacheUtil.getCacheResponse(cacheKey, url);
        // With a null listener the cache is bypassed and the network request still runs, which
        // refreshes the stored entry.
        if (!TextUtils.isEmpty(cacheResponse) && listener != null) {
            callBackSuccess(cacheResponse, typeToken, listener);
        } else {
            // A method value of 1 means POST, and any other value means GET.
            String httpMethod = 1 == method ? "POST" : "GET";
            HttpRequest httpRequest = new HttpRequest(httpMethod, url, map);
            httpRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener() {
                @Override
                public void onError(HttpRequest httpRequest, AHError error) {
                    if (listener != null) {
                        listener.onFailure(error);
                    }
                }
                @Override
                public void onSuccess(HttpRequest httpRequest, String response) {
                    callBackSuccess(response, typeToken, listener);
                    // 缓存本次请求数据
                    CacheUtil.cacheResponse(cacheKey, url, response);
                }
            });
            httpRequest.start();
        }
    }

    /**
     * An empty response yields onSuccess(null). Otherwise typeToken must describe ResponseBean<T>,
     * because the unchecked cast trusts it.
     */
    private static <T> void callBackSuccess(String response, TypeToken typeToken, OnModelRequestCallback<T> listener) {
        if (TextUtils.isEmpty(response)) {
            if (listener != null) {
                listener.onSuccess(null);
            }
        } else {
            Type type = typeToken.getType();
            ResponseBean<T> responseBean = (ResponseBean<T>) UCJsonParse.fromJson(response, type);
            if (listener != null) {
                listener.onSuccess(responseBean);
            }
        }
    }

    public interface OnModelRequestCallback<T> {
        void onSuccess(ResponseBean<T> responseBean);

        void onFailure(AHError ahError);
    }
}
