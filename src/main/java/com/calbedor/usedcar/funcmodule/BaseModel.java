/*
 * Base for request models. request sends an HTTP call through HttpRequest and turns the JSON reply
 * into a ResponseBean with Gson. The fromJson helpers do that conversion, returning null instead
 * of throwing. Callers get the result through OnModelRequestCallback, as either the parsed bean or
 * the HttpError.
 */
package com.calbedor.usedcar.funcmodule;

import android.content.Context;
import android.util.Log;

import com.calbedor.ahkit.network.HttpContextWrapper;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.networknew.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class BaseModel {

    /**
     * The search endpoint is the APPS host, then the v57 path, then the handler name.
     */
    public static final String GET_SEARCH = APIHelper.SERVER_ADDRESS_APPS + APIHelper.SERVER_ADDRESS_PUBLIC_V57 + "/cars/search.ashx";

    /**
     * Returns null when Gson throws on malformed or mismatched JSON, after logging the target
     * class.
     */
    protected static <T> T fromJson(String jsonData, Class<T> c) {
        T o;
        try {
            o = new Gson().fromJson(jsonData, c);
        } catch (Exception e) {
            Log.e("baseModel-formJson", "json can not convert to " + c.getName(),
                    e);
            o = null;
        }
        return o;
    }

    /**
     * Takes a Type so generic targets such as ResponseBean<T> from a TypeToken can be parsed; it
     * follows the same null-on-failure rule.
     */
    protected static <T> T fromJson(String jsonData, Type type) {
        T o;
        try {
            o = new Gson().fromJson(jsonData, type);
        } catch (Exception e) {
            Log.e("baseModel-formJson", "json can not convert to " + type.getClass().getName(),
                    e);
            o = null;
        }
        return o;
    }

    public interface OnModelRequestCallback<T> {

        void onSuccess(HttpRequest request, ResponseBean<T> responseBean);

        void onFailure(HttpRequest request, HttpRequest.HttpError error);

    }

    @SuppressWarnings("unchecked")
    protected static <T> HttpRequest request(final Context context, int method, String url, Map<String, String> params,
                                             final TypeToken token, final OnModelRequestCallback<T> callback) {

        final HttpRequest request = new HttpRequest(method, url, params, null, new HttpContextWrapper(context));
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String jsonData) {
                // This is null when the JSON does not parse, and onSuccess is still called with
                // it, so callbacks must check for null.
                ResponseBean<T> responseBean = fromJson(jsonData, token.getType());
                Log.d("BaseModel", "response = " + jsonData);
                Log.d("BaseModel", "responseBean = " + JsonParser.toJson(responseBean));
                callback.onSuccess(request, responseBean);
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                callback.onFailure(request, error);
            }
        });

        // The listener is set before start so that no reply is missed; the request is already
        // running when it is returned.
        request.start();
        return request;
    }


}
