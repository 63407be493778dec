/*
 * Sends a native message on to JavaScript. Each module instance adds itself to a static list when
 * it is initialised and removes itself when its instance is torn down. The static notify call
 * hands the message to each registered instance, which emits it as a "registerAdvertEventListener"
 * device event.
 */
package com.calbedor.rnkitnative.module;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一的RN通知中心，用来RN和Native之间的通信
 *
 */
public class AHRNAdEventModule extends ReactContextBaseJavaModule {
    /**
     * Shared by every React instance; it holds a module only between its initialize and its
     * onCatalystInstanceDestroy.
     */
    private static List<AHRNAdEventModule> allNotifyModules = new ArrayList<>();

    public static void notify(ReadableMap message) {
        if (!allNotifyModules.isEmpty()) {
            for (AHRNAdEventModule module : allNotifyModules) {
                if (module != null) {
                    module.onVisibleChanged(message);
                }
            }
        }
    }

    public AHRNAdEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Log.i(getName(), "AHRNAdEventModule init");
    }

    @Override
    public void initialize() {
        super.initialize();
        Log.i(getName(), "initialize");
        allNotifyModules.add(this);
    }


    @Override
    public void onCatalystInstanceDestroy() {
        Log.i(getName(), "onCatalystInstanceDestroy");
        allNotifyModules.remove(this);
    }

    @Override
    public String getName() {
        return "AHRNAdEventModule";
    }

    public void onVisibleChanged(ReadableMap message) {
        Log.i(getName(), "notify to JS onVisibleChanged");
        WritableMap object = Arguments.createMap();
        if (message != null) {
            // The message is copied into a fresh map, so a null message still emits an empty map.
            object.merge(message);
        }

        if (getReactApplicationContext() != null && object != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("registerAdvertEventListener", object);
        }
    }
}
