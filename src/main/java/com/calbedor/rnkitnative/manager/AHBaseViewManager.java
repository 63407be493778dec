/*
 * Shared base for view managers that need the ReactInstanceManager and an optional key/value map.
 * The map is set from outside through setReactInstanceData and read through getParamValue.
 * Subclasses override the name and view creation.
 */
package com.calbedor.rnkitnative.manager;

import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.Map;

public class AHBaseViewManager<T extends View> extends SimpleViewManager {

    /**
     * Stays null until setReactInstanceData is called, and until then getParamValue returns null
     * for every key.
     */
    private Map<String, Object> mData;

    protected ReactInstanceManager mInstanceManager;
    public AHBaseViewManager(ReactInstanceManager reactInstanceManager) {
        mInstanceManager = reactInstanceManager;
    }

    public void setReactInstanceData(Map<String, Object> data) {
        mData = data;
    }

    /**
     * Returns null both for a key the map lacks and for any key while no map is set, so callers
     * must supply their own defaults.
     */
    protected Object getParamValue(String key) {
        if (this.mData != null) {
            return this.mData.get(key);
        }
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    protected T createViewInstance(ThemedReactContext reactContext) {
        return null;
    }
}
