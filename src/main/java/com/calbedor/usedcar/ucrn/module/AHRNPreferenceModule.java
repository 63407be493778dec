/*
 * Lets JavaScript read, write and remove string preferences through PreferenceUtils, using the
 * current activity as the context. Each call answers through a promise with a map of returncode 0,
 * a message and a value. Writes to CACHE_CARDETAIL_KEY are not stored as a preference: the value
 * is parsed as car JSON and recorded in the browsing history instead. An empty or null key rejects
 * with code "-1".
 */
package com.calbedor.usedcar.ucrn.module;

import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.rnkitnative.utils.PreferenceUtils;
import com.calbedor.usedcar.uccarlist.CarHistoryManager;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;

public class AHRNPreferenceModule extends ReactContextBaseJavaModule{

    /**
     * Writes to this key are routed to the car history rather than to preferences.
     */
    private static final String CACHE_CARDETAIL_KEY = "CACHE_CARDETAIL_KEY";

    public AHRNPreferenceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNPreferenceModule";
    }

    @ReactMethod
    public void getItem(String key, String defaultValue, Promise promise) {
        if (!TextUtils.isEmpty(key)) {
            // A missing preference, read as null, falls back to the caller's defaultValue. The
            // result is returned in the "value" field with an empty message.
            String value = PreferenceUtils.getValue(getCurrentActivity(), key);
            if (value == null) {
                value = defaultValue;
            }
            promise.resolve(resultJson("", value));
        } else {
            promise.reject("-1", "key为空");
        }
    }

    @ReactMethod
    public void setItem(String key, String value, Promise promise) {
        if (!TextUtils.isEmpty(key)) {
            if (CACHE_CARDETAIL_KEY.equals(key)) {//缓存到浏览记录
                // An empty value records nothing, but the promise still resolves as a successful
                // save.
                if (!TextUtils.isEmpty(value)) {
                    CarInfoBean carInfoBean = JsonUtil.fromJson(value, CarInfoBean.class);
                    CarHistoryManager.recordCarView(carInfoBean);
                }
                promise.resolve(resultJson("保存成功", ""));
            } else {
                PreferenceUtils.putValue(getCurrentActivity(), key, value);
                promise.resolve(resultJson("保存成功", ""));
            }
        } else {
            promise.reject("-1", "key为空");
        }
    }

    @ReactMethod
    public void removeItem(String key, Promise promise) {
        if (!TextUtils.isEmpty(key)) {
            PreferenceUtils.removeValue(getCurrentActivity(), key);
            promise.resolve(resultJson("删除成功", ""));
        } else {
            promise.reject("-1", "key为空");
        }
    }

    /**
     * returncode is always 0 here, because failures go through promise.reject instead of this map.
     */
    private WritableNativeMap resultJson(String message, String value) {
        WritableNativeMap result = Arguments.makeNativeMap(new Bundle());
        result.putInt("returncode", 0);
        result.putString("message", message);
        result.putString("value", value);
        return result;
    }
}
