/*
 * Lets JavaScript read and write WebView cookies for a URL through the shared CookieManager and
 * answers each call through a promise. A read returns the raw cookie string. A write turns each
 * entry of the given map into one "key=value" cookie, converting the value according to its JS
 * type.
 */
package com.calbedor.rnkitnative.module;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AHRNCookieModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext reactContext;

    public AHRNCookieModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * 获取某个 url 的 cookie 值
     */
    @ReactMethod
    public void getCookie(String url, Promise promise) {
        // A null or empty URL is rejected with code "-1" before CookieManager is touched.
        if (TextUtils.isEmpty(url)) {
            promise.reject("-1", "非法参数");
            return;
        }

        String cookieStr = CookieManager.getInstance().getCookie(url);
        // A missing or empty cookie string counts as failure and is rejected rather than resolved
        // with an empty string.
        if (!TextUtils.isEmpty(cookieStr)) {
            promise.resolve(cookieStr);
        } else {
            promise.reject("-1", "获取不到对应的cookies信息");
        }
    }


    /**
     * 设置某个 url 的 cookies 值
     */
    @ReactMethod
    public void setCookie(String url, ReadableMap cookies, Promise promise) {
        if (TextUtils.isEmpty(url)) {
            promise.reject("-1", "非法 url 参数");
            return;
        }

        if (cookies == null) {
            promise.reject("-1", "请设置cookies的值");
            return;
        }

        boolean isSetSuccess = false;
        try {
            if (cookies != null) {
                CookieManager cookieManager = CookieManager.getInstance();
                ReadableMapKeySetIterator iterator = cookies.keySetIterator();
                while (iterator.hasNextKey()) {
                    String key = iterator.nextKey();
                    // Keys starting with an underscore are written with an empty value, whatever
                    // value was passed, so "_t" gives "_t=".
                    if (!TextUtils.isEmpty(key) && key.startsWith("_")) {
                        cookieManager.setCookie(url, key + "=");
                        continue;
                    }
                    Log.i("ahrncookiemodule", " key : " + key);
                    ReadableType type = cookies.getType(key);
                    if (type == ReadableType.Boolean) {
                        cookieManager.setCookie(url, key + "=" + cookies.getBoolean(key));
                    } else if (type == ReadableType.String) {
                        cookieManager.setCookie(url, key + "=" + cookies.getString(key));
                    } else if (type == ReadableType.Number) {
                        double value = cookies.getDouble(key);
                        // Whole numbers drop the decimal part: 3.0 becomes "3", while 2.5 stays
                        // "2.5".
                        String text = value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
                        cookieManager.setCookie(url, key + "=" + text);
                    } else if (type == ReadableType.Map) {
                        HashMap map = cookies.getMap(key).toHashMap();
                        JSONObject jsonObject = new JSONObject(map);
                        // Nested maps are stored as their JSON text, so {"a":1} under key "k"
                        // gives k={"a":1}.
                        cookieManager.setCookie(url, key + "=" + jsonObject.toString());
                    } else if (type == ReadableType.Array) {
                        ArrayList list = cookies.getArray(key).toArrayList();
                        // Arrays are written in the list's toString form, such as "[1, 2]"; Null
                        // values fall through every branch and write nothing for that key.
                        if (list != null)
                            cookieManager.setCookie(url, key + "=" + list.toString());
                    }
                }
            }

            promise.resolve("设置成功");
            isSetSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The flag is set only after resolve, so an exception while writing cookies makes the call
        // reject with "设置失败".
        if (!isSetSuccess) {
            promise.reject("-1", "设置失败");
        }
    }


    @Override
    public String getName() {
        return "AHRNCookieModule";
    }
}
