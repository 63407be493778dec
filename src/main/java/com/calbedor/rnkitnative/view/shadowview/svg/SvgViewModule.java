/*
 * Exposes to JavaScript, under the module name RNSVGSvgViewManager, a toDataURL call that finds
 * the ShadowNode registered for a view tag and passes its toDataURL result to the callback.
 */
package com.calbedor.rnkitnative.view.shadowview.svg;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SvgViewModule extends ReactContextBaseJavaModule {
    public SvgViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void toDataURL(int viewId, Callback callback) {
        ShadowNode svgView = SvgViewManager.getShadowNodeByTag(viewId);
        // An unknown tag leaves the callback uninvoked, so the caller never receives a reply.
        if (svgView != null) {
            callback.invoke(svgView.toDataURL());
        }
    }

    @Override
    public String getName() {
        return "RNSVGSvgViewManager";
    }
}
