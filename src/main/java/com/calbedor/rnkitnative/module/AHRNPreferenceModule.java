/*
 * Lets JavaScript read, write and delete string preferences by key through PreferenceUtils,
 * passing the current Activity as the context. Each bridge method rejects its Promise with code
 * "-1" when the key is null or empty. Otherwise it resolves the Promise with a JSON string built
 * by resultJson.
 */
package com.calbedor.rnkitnative.module;

import android.text.TextUtils;

import com.calbedor.rnkitnative.utils.PreferenceUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App基本偏好配置的读写
 */
public class AHRNPreferenceModule extends ReactContextBaseJavaModule {

    public AHRNPreferenceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNPreferenceModule";
    }

    /**
     * 根据key获取value值
     * @param key 键
     * @param promise 回调对象
     */
    @ReactMethod
    public void getItem(String key,Promise promise){
        if(!TextUtils.isEmpty(key)) {
            // The stored value travels inside the JSON string's value field, not as the resolved
            // value itself.
            promise.resolve(resultJson("", PreferenceUtils.getValue(getCurrentActivity(),key)));
        }else{
            promise.reject("-1","key为空");
        }
    }

    /**
     * 设置key对应的value值
     * @param key 键
     * @param value 值
     * @param promise 回调对象
     */
    @ReactMethod
    public void setItem(String key,String value,Promise promise){
        if(!TextUtils.isEmpty(key)) {
            PreferenceUtils.putValue(getCurrentActivity(),key,value);
            promise.resolve(resultJson("保存成功",""));
        }else{
            promise.reject("-1","key为空");
        }
    }

    /**
     * 根据key删除对应的value值
     * @param key 键
     * @param promise 回调对象
     */
    @ReactMethod
    public void removeItem(String key,Promise promise){
        if(!TextUtils.isEmpty(key)){
            PreferenceUtils.removeValue(getCurrentActivity(),key);
            promise.resolve(resultJson("删除成功",""));
        }else{
            promise.reject("-1","key为空");
        }

    }

    /**
     * 生成返回结果
     *
     * @param message
     * @return
     */
    private String resultJson(String message, String value) {
        // Builds, for example, {"returncode":0,"message":"保存成功","value":""}, and returncode is 0
        // on every path that resolves. JSONObject.put with a null value removes the key, so if
        // PreferenceUtils.getValue returns null, the JSON has no value field.
        String string = null;
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("returncode", 0);
            json.put("message", message);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null) {
            string = json.toString();
        }
        return string;
    }
}
