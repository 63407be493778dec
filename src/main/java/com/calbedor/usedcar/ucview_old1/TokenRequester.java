/*
 * Sends token requests through the static request helpers inherited from BaseRequest. Two of them
 * POST to fixed paths on one base URL. The third is a generic call whose parameters first go
 * through ApiParams.signParams. It takes a TreeMap, so the parameters reach signing in sorted key
 * order.
 */
package com.calbedor.usedcar.ucview_old1;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;

import java.util.Map;
import java.util.TreeMap;

public class TokenRequester extends BaseRequest {
    private static final String BASE_URL = "https://token.example";
    private static final String SEARCH_TOKEN_PATH = "/service/search/token";
    private static final String TOKEN_NEW_PATH = "/service/get/tokenNew";

    public static void searchToken(Map<String, String> params, StringCallback callback) {
        request(
                "POST",
                BASE_URL + SEARCH_TOKEN_PATH,
                params,
                callback);
    }

    public static void fetchNewToken(Map<String, String> params, StringCallback callback) {
        request(
                "POST",
                BASE_URL + TOKEN_NEW_PATH,
                params,
                callback);
    }

    public static void signedRequest(Context context, String method, String url,
            TreeMap<String, String> params, Map<String, String> headers, StringCallback callback) {
        // Signing runs synchronously before request is invoked. The method, url and headers are
        // handed on exactly as the caller gave them.
        request(context, method, url, ApiParams.signParams(context, params), headers, callback);
    }
}
