/*
 * Creates image views tied to a module name taken from the base class's parameter map, with "home"
 * as the default, and passes the JS "data" map to each view.
 */
package com.calbedor.rnkitnative.manager;

import android.text.TextUtils;

import com.calbedor.rnkitnative.component.AHRNImageView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class AHRNImageViewManager extends AHBaseViewManager<AHRNImageView> {
    public AHRNImageViewManager(ReactInstanceManager reactInstanceManager) {
        super(reactInstanceManager);
    }

    @Override
    public String getName() {
        return "AHRNImageView";
    }

    /**
     * Returns a view only when the context is present and the module name is non-empty. Because
     * the default is "home", the name is empty only when the map holds an empty String under
     * "paramModuleName".
     */
    @Override
    protected AHRNImageView createViewInstance(ThemedReactContext reactContext) {
        if (reactContext != null) {
            String moduleName = getModuleName();
            if (!TextUtils.isEmpty(moduleName)) {
                return new AHRNImageView(reactContext, moduleName);
            }
        }
        return null;
    }

    @ReactProp(name = "data")
    public void setData(AHRNImageView imageVIew, ReadableMap params) {
        if (imageVIew == null || params == null) {
            return;
        }
        imageVIew.setData(params);
    }

    /**
     * A missing entry or one that is not a String falls back to "home". For example,
     * {paramModuleName:"car"} yields "car", while {paramModuleName:5} yields "home".
     */
    private String getModuleName() {
        Object object = getParamValue("paramModuleName");
        String moduleName = "home";
        if (object != null && object instanceof String) {
            moduleName = (String)object;
        }
        return moduleName;
    }
}
