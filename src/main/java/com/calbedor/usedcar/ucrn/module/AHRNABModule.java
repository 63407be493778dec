/*
 * Gives React Native code A/B test version strings by variable name through ABTestUtils, resolving
 * a Promise with each one. One method caches the first value for each name in a static map that is
 * cleared when the bridge is destroyed; the other looks up the value on every call, and an empty
 * name is rejected with code "-1".
 */
package com.calbedor.usedcar.ucrn.module;

import android.text.TextUtils;

import com.calbedor.rnkitnative.module.AHBaseJavaModule;
import com.calbedor.usedcar.abtest.ABTestUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;

public class AHRNABModule extends AHBaseJavaModule {

    /**
     * Static, so it is shared by every instance of the module and lasts until
     * onCatalystInstanceDestroy clears it.
     */
    private static HashMap<String,String> versionMap = new HashMap<>();

    public AHRNABModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNABModule";
    }

    @ReactMethod
    public void getVersionWithVariableName(String name, Promise promise) {
        if (!TextUtils.isEmpty(name)) {
            // A name that is already stored returns its first value, even a null one, without
            // asking ABTestUtils again.
            if (versionMap.containsKey(name)){
                promise.resolve(versionMap.get(name));
                return;
            }
            String versionSting = ABTestUtils.getVersion(name);
            versionMap.put(name,versionSting);
            promise.resolve(versionSting);

        } else {
            promise.reject("-1", "获取失败");
        }
    }

    @ReactMethod
    public void getSdkABVersionSync(String name, Promise promise) {
        if (!TextUtils.isEmpty(name)) {
            promise.resolve(ABTestUtils.getVersion(name));
        } else {
            promise.reject("-1", "获取失败");
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        versionMap.clear();
    }
}
