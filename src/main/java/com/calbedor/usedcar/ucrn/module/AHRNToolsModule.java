/*
 * Gives React Native JavaScript screen data: constants built once from
 * AHRNWindowModule.ScreenInfo, the safe-area map, and the screen width or height in dp for the
 * current activity. The asynchronous methods resolve a promise and reject it on any exception. The
 * *Sync variants return their value directly as blocking synchronous bridge calls and log a
 * deprecation error on every call.
 */
package com.calbedor.usedcar.ucrn.module;

import android.app.Activity;
import android.util.Log;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.rnkitnative.module.AHBaseJavaModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class AHRNToolsModule extends AHBaseJavaModule {

    /**
     * Cached constants map; it stays null until the first getConstants call and is then reused.
     */
    private Map<String, Object> sConstantsHashMap;
    public AHRNToolsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 该方法在 RN 应用开始的时候被调用，即程序加载完后就会调用该方法
     */
    @Override
    public void initialize() {
        super.initialize();
    }


    /**
     * 通过该方法返回的常量或者变量，是可以在 JS 端调用到的
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Only the first call builds the map from the screen info; later calls return the same
        // instance.
        if (this.sConstantsHashMap == null) {
            this.sConstantsHashMap = new HashMap<>();
            this.sConstantsHashMap = AHRNWindowModule.ScreenInfo.getScreenMap(getReactApplicationContext());
        }
        Log.i(getName(),this.sConstantsHashMap.toString());
        return this.sConstantsHashMap;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap safeAreaSync() {
        Log.e("safeAreaSync", "同步方法safeAreaSync()已经废弃，请不要再调用");
        return AHRNWindowModule.ScreenInfo.getSafeAreaMap();
    }

    @ReactMethod
    public void safeArea(Promise promise) {
        try {
            promise.resolve(AHRNWindowModule.ScreenInfo.getSafeAreaMap());
        } catch (Exception e) {
          e.printStackTrace();
            promise.reject(e);
        }
    }

    @ReactMethod
    public void padFitWidth(Promise promise) {
        try {
            Activity activity = getCurrentActivity();
            // The screen width in pixels is converted to a whole number of dp for the current
            // activity; any exception rejects the promise.
            promise.resolve(ScreenUtils.pxToDpInt(activity, ScreenUtils.getScreenWidth(activity)));
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int padFitWidthSync() {
        Log.e("padFitWidthSync", "同步方法padFitWidthSync()已经废弃，请不要再调用");
        Activity activity = getCurrentActivity();
        // Has no try block, so an exception from the lookup goes back to the JavaScript caller.
        return ScreenUtils.pxToDpInt(activity, ScreenUtils.getScreenWidth(activity));
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int padFitHeightSync() {
        Log.e("padFitWidthSync", "同步方法padFitHeightSync()已经废弃，请不要再调用");
        Activity activity = getCurrentActivity();
        // Same as padFitWidthSync, but it converts the screen height.
        return ScreenUtils.pxToDpInt(activity, ScreenUtils.getScreenHeight(activity));
    }

    @Override
    public String getName() {
        return "AHRNToolsModule";
    }
}
