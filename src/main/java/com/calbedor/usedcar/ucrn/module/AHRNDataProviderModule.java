package com.calbedor.usedcar.ucrn.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

/**
 * App and device data for JS pages: package, version, system and model.
 */
public class AHRNDataProviderModule extends ReactContextBaseJavaModule {

    public AHRNDataProviderModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNDataProviderModule";
    }

    @ReactMethod
    public void getAppInfo(Promise promise) {
        Context context = getReactApplicationContext();
        WritableMap result = Arguments.createMap();
        result.putString("packageName", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result.putString("versionName", info.versionName);
            result.putInt("versionCode", info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            promise.reject("-1", e.getMessage());
            return;
        }
        result.putString("platform", "android");
        result.putString("systemVersion", Build.VERSION.RELEASE);
        result.putString("model", Build.MODEL);
        promise.resolve(result);
    }
}
