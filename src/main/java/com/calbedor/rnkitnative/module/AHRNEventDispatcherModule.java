/*
 * Bridges JavaScript to a shared event dispatcher. sendEvent forwards a named event and its
 * parameters, tagged with this instance's module name from the parameter map, or "index" if there
 * is none. addEventListener keeps one listener record per event name, which points back to this
 * module and carries a list of file names, and registers that record with the dispatcher. When the
 * dispatcher calls onReceiveEvent, the event is emitted again to JavaScript as
 * "AHRNEventDispatcherEventReminder". On teardown, each recorded listener is removed from the
 * dispatcher.
 */
package com.calbedor.rnkitnative.module;

import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.rnkitnative.bean.AssetsListenerBean;
import com.calbedor.rnkitnative.listener.EventListener;
import com.calbedor.rnkitnative.manager.EventDispatcher2;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AHRNEventDispatcherModule extends AHBaseJavaModule implements EventListener {
    /**
     * Maps each event name to its listener record; records are reused for the same event and stay
     * in the map after removeEventListener, so teardown can unregister all of them.
     */
    private HashMap<String, AssetsListenerBean> mEventDispatcherMap;

    public AHRNEventDispatcherModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mEventDispatcherMap = new HashMap<>();
    }

    @ReactMethod
    public void sendEvent(String event, ReadableMap params, Promise promise) {
        if (TextUtils.isEmpty(event)) {
            if (promise != null) {
                promise.reject("event null");
            }
            return;
        }

        // The module name comes from the parameter map set on the base class; with no map, or no
        // String under that key, it falls back to "index".
        String paramModuleName = getParamValueString("paramModuleName");
        if (TextUtils.isEmpty(paramModuleName)) {
            paramModuleName = "index";
        }

        EventDispatcher2.getInstance().sendEvent(event, paramModuleName, params);
        if (promise != null) {
            promise.resolve("success");
        }
    }

    @ReactMethod
    public void addEventListener(String event, ReadableArray files, Promise promise) {
        if (TextUtils.isEmpty(event)) {
            if (promise != null) {
                promise.reject("event null");
            }
            return;
        }

        String paramModuleName = getParamValueString("paramModuleName");
        if (TextUtils.isEmpty(paramModuleName)) {
            paramModuleName = "index";
        }

        // The module name always comes first, and the first copy of it in the JS list is removed
        // so it is not listed twice: module "index" with files ["a", "index"] gives ["index",
        // "a"]. If converting the array throws, the list keeps only the module name.
        List fileList = new ArrayList<>();
        try {
            fileList.add(paramModuleName);

            //合并数据
            if (files != null) {
                List<Object> list = Arguments.toList(files);
                if (list != null) {
                    if (list.contains(paramModuleName)) {
                        list.remove(paramModuleName);
                    }
                    fileList.addAll(list);
                }
            }
        } catch (Exception e) {
        }

        AssetsListenerBean assetsListenerBean = mEventDispatcherMap.get(event);
        if (assetsListenerBean == null) {
            assetsListenerBean = new AssetsListenerBean();
            mEventDispatcherMap.put(event, assetsListenerBean);
        }
        // Because the record is reused, a second call for the same event replaces its file list
        // instead of registering another record.
        assetsListenerBean.listener = this;
        assetsListenerBean.files = fileList;
        EventDispatcher2.getInstance().addListener(event, assetsListenerBean);

        if (promise != null) {
            promise.resolve("success");
        }
    }

    @ReactMethod
    public void removeEventListener(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // For an event that was never added, the lookup yields null, and that null is what is
        // passed to the dispatcher.
        AssetsListenerBean assetsListenerBean = mEventDispatcherMap.get(event);
        EventDispatcher2
                .getInstance()
                .removeListener(event, assetsListenerBean);
    }

    @Override
    public String getName() {
        return "AHRNEventDispatcherModule";
    }

    @Override
    public void onReceiveEvent(String event, Bundle bundle) {
        if (getReactApplicationContext() != null) {
            WritableMap params = Arguments.createMap();
            params.putString("event", event);
            // A null bundle sends a null body, so JavaScript always receives both the "event" and
            // "body" keys.
            params.putMap("body", bundle != null ? Arguments.fromBundle(bundle) : null);
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("AHRNEventDispatcherEventReminder", params);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        clearEventListener();
    }

    private void clearEventListener() {
        Set<String> keys = mEventDispatcherMap.keySet();
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            AssetsListenerBean assetsListenerBean = mEventDispatcherMap.get(key);
            EventDispatcher2
                    .getInstance()
                    .removeListener(key, assetsListenerBean);
        }
    }
}
