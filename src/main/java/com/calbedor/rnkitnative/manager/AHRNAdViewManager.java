/*
 * Registers an ad container with React Native as a ViewGroupManager, so it can hold child views,
 * and hands the JS "adParams" map to the container's setData.
 */
package com.calbedor.rnkitnative.manager;

import com.calbedor.rnkitnative.view.AHRNAdContainerView;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class AHRNAdViewManager extends ViewGroupManager<AHRNAdContainerView> {
    @Override
    public String getName() {
        return "AHRNAdContainerView";
    }

    @Override
    protected AHRNAdContainerView createViewInstance(ThemedReactContext reactContext) {
        AHRNAdContainerView view = new AHRNAdContainerView(reactContext);
        return view;
    }

    /**
     * A null map is ignored, so clearing the prop from JS does not reset the container's data.
     */
    @ReactProp(name = "adParams")
    public void setAdParams(AHRNAdContainerView view, ReadableMap params) {
        if (view == null || params == null) {
            return;
        }
        view.setData(params);
    }
}
