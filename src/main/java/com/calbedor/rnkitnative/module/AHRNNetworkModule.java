/*
 * Performs signed GET and POST requests for JavaScript. Each request adds the standard headers
 * through ApiParams, flattens the JS parameter map into a sorted string map, signs it for the
 * target URL, and starts an HttpRequest whose listener settles the promise. getSign runs the same
 * flattening and returns a computed sign without sending anything.
 */
package com.calbedor.rnkitnative.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahnetwork.HttpRequest;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 统一网络请求处理，包含参数签名
 *
 */
public class AHRNNetworkModule extends AHBaseJavaModule implements ActivityEventListener, LifecycleEventListener {
    public AHRNNetworkModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNNetworkModule";
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @ReactMethod
    public void get(String urlString, ReadableMap readableMap, Promise promise) {
        request("GET", urlString, readableMap, promise);
    }

    @ReactMethod
    public void post(String urlString, ReadableMap readableMap, Promise promise) {
        request("POST", urlString, readableMap, promise);
    }

    @ReactMethod
    public void getSign(ReadableMap readableMap, Promise promise) {
        // Keys reach computeSign in sorted order because the flattened map is a TreeMap.
        TreeMap<String, String> params = retSpliceParams(readableMap);
        String sign = ApiParams.computeSign(mContext, params);
        promise.resolve(sign);
    }

    /**
     * 网络请求统一入口
     */
    private void request(String method, String urlString, ReadableMap readableMap, Promise promise) {
        // A missing promise, URL or method makes the call return at once, without sending anything
        // and without settling the promise.
        if (promise == null || TextUtils.isEmpty(urlString) || TextUtils.isEmpty(method)) {
            return;
        }

        HashMap<String, String> headers = new HashMap<>();
        ApiParams.addUserKey(mContext, headers);
        ApiParams.addUdid(mContext, headers);
        ApiParams.addCookie(headers);
        ApiParams.addTraceId(headers);

        TreeMap<String, String> params = retSpliceParams(readableMap);
        params = ApiParams.signParamsForUrl(mContext, params, urlString);
        HttpRequest request = new HttpRequest(method, urlString, params);
        request.setHeaders(headers);
        request.setHttpRequestListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(HttpRequest request, Object data) {
                promise.resolve(data);
            }

            @Override
            public void onError(HttpRequest request, HttpRequest.HttpError error) {
                // Network errors resolve instead of rejecting: JavaScript receives the resultFail
                // JSON string, with returncode 1, message "网络异常" and no result key.
                promise.resolve(resultFail("网络异常", null));
            }
        });
        request.start();
    }

    /**
     * Converts each JS value to a string in a TreeMap, so keys come out in sorted order whatever
     * order JavaScript sent them in.
     */
    public static TreeMap retSpliceParams(ReadableMap params) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        if (params != null) {
            ReadableMapKeySetIterator iterator = params.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                ReadableType readableType = params.getType(key);
                String keyValue = "";
                switch (readableType) {
                    // Null values, and Map or Array values that no case handles, are kept with an
                    // empty string rather than dropped.
                    case Null:
                        break;
                    case Boolean:
                        keyValue = "" + params.getBoolean(key);
                        break;
                    case Number:
                        double number = params.getDouble(key);
                        // Whole numbers lose the decimal part: 5.0 becomes "5", while 5.25 stays
                        // "5.25".
                        keyValue = number % 1.0 == 0.0 ? String.valueOf((long) number) : String.valueOf(number);
                        break;
                    case String:
                        keyValue = params.getString(key);
                        break;
                }
                treeMap.put(key, keyValue);
            }
        }
        return treeMap;
    }
}
