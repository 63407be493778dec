package com.calbedor.usedcar.ucrn.module;

import android.text.TextUtils;

import com.calbedor.ahonlineconfig.OnlineConfigManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * The app's online configuration for JS: the stored value of one key (empty when unset).
 */
public class AHRNOnlineConfigModule extends ReactContextBaseJavaModule {

    public AHRNOnlineConfigModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNOnlineConfigModule";
    }

    @ReactMethod
    public void getConfig(String key, Promise promise) {
        if (TextUtils.isEmpty(key)) {
            promise.reject("-1", "key is empty");
            return;
        }
        String value = OnlineConfigManager.getInstance().getPref(getReactApplicationContext(), key);
        promise.resolve(value == null ? "" : value);
    }
}
