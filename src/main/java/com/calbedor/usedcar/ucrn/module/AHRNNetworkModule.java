/*
 * Exposes HTTP GET and POST, parameter signing and the user agent to React Native code. request
 * adds device, app, security, common and user headers, flattens the JS parameters into a
 * key-sorted string map, adds the app version as "v", signs the map for the URL and starts an
 * HttpRequest. A success resolves the promise with the response; a failure also resolves it, with
 * a failure object rather than a rejection. The activity and lifecycle listener methods have empty
 * bodies.
 */
package com.calbedor.usedcar.ucrn.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.ahkit.AhKitHelper;
import com.calbedor.ahkit.utils.VersionUtils;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.rnkitnative.module.AHBaseJavaModule;
import com.calbedor.usedcar.util.UserAgentHelper;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.HashMap;
import java.util.TreeMap;

public class AHRNNetworkModule extends AHBaseJavaModule implements ActivityEventListener, LifecycleEventListener {

    public AHRNNetworkModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNNetworkModule";
    }

    @ReactMethod
    public void getUserAgent(Callback callback) {
        // A null callback is skipped.
        if (null != callback) {
            callback.invoke(UserAgentHelper.getUserAgent(mContext));
        }
    }

    @ReactMethod
    public void post(String url, ReadableMap params, Promise promise) {
        request("POST", url, params, promise);
    }

    @ReactMethod
    public void get(String url, ReadableMap params, Promise promise) {
        request("GET", url, params, promise);
    }

    @ReactMethod
    public void getSign(ReadableMap params, Promise promise) {
        // Signs the flattened parameters as they arrive, without the "v" field that request adds.
        promise.resolve(AhKitHelper.getSign(mContext, retSpliceParams(params)));
    }

    private void request(String type, String url, ReadableMap params, Promise promise) {
        // With a null promise or an empty url or type, nothing is sent and the promise is left
        // unsettled.
        if (null != promise && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(type)) {
            HashMap<String, String> headers = new HashMap<>();

            AhKitHelper.addDeviceHeaders(mContext, headers);
            AhKitHelper.addAppHeaders(mContext, headers);
            AhKitHelper.addSecurityHeaders(headers);
            AhKitHelper.addCommonHeaders(headers);
            AhKitHelper.addUserHeaders(mContext, headers);
            TreeMap<String, String> realParams = retSpliceParams(params);
            // Added after flattening, so it replaces any "v" the caller passed.
            realParams.put("v", VersionUtils.getAppVersion(mContext));
            // Signing takes the URL as well, and the returned map replaces the unsigned one.
            realParams = AhKitHelper.signParams(mContext, realParams, url);

            HttpRequest request = new HttpRequest(type, url, realParams);
            request.setHeaders(headers);
            request.setHttpRequestListener(new HttpRequest.ResponseListener() {
                @Override
                public void onSuccess(HttpRequest httpRequest, Object result) {
                    promise.resolve(result);
                }

                @Override
                public void onError(HttpRequest httpRequest, HttpRequest.HttpError error) {
                    // Errors resolve through resultFail with a fixed message, and the HttpError
                    // details are not passed to JS.
                    promise.resolve(AHRNNetworkModule.this.resultFail("网络异常", null));
                }
            });
            request.start();
        }
    }

    /**
     * A TreeMap keeps keys in ascending order, and a null map gives an empty result; booleans
     * become "true" or "false", strings pass through, and any other type is stored as an empty
     * string.
     */
    public static TreeMap retSpliceParams(ReadableMap params) {
        TreeMap<String, String> paramMaps = new TreeMap<>();
        if (null != params) {
            //解析Map
            ReadableMapKeySetIterator iterator = params.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                String readableValue = "";
                ReadableType type = params.getType(key);
                switch (type) {
                    case Boolean:
                        readableValue = params.getBoolean(key) + "";
                        break;
                    case Number:
                        double number = params.getDouble(key);
                        // Whole numbers drop the decimal, so 3.0 becomes "3" and 2.5 stays "2.5".
                        readableValue = number % 1 == 0 ? String.valueOf((long) number) : String.valueOf(number);
                        break;
                    case String:
                        readableValue = params.getString(key);
                        break;
                    default:
                        break;
                }

                paramMaps.put(key, readableValue);
            }
        }
        return paramMaps;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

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
}
