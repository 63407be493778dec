/*
 * Exposes an indicator view to React Native and forwards count, colors and current index from JS
 * props to it. Props that fail validation are dropped, so the view keeps its previous value.
 */
package com.calbedor.rnkitnative.manager;

import android.graphics.Color;

import com.calbedor.rnkitnative.component.AHIndicatorView;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class AHIndicatorViewManager extends SimpleViewManager<AHIndicatorView> {
    @Override
    public String getName() {
        return "AHIndicatorView";
    }

    @Override
    protected AHIndicatorView createViewInstance(ThemedReactContext reactContext) {
        AHIndicatorView indicator = new AHIndicatorView(reactContext);
        return indicator;
    }

    /**
     * A count of zero or less is ignored. For example, count=0 keeps the previous count, and
     * count=3 passes 3 to the view.
     */
    @ReactProp(name = "count")
    public void setCount(AHIndicatorView indicator, int count) {
        if (indicator == null || count <= 0) {
            return;
        }

        indicator.setCount(count);
    }

    @ReactProp(name = "normalColor")
    public void setNormalColor(AHIndicatorView indicator, String normalColor) {
        if (indicator == null) {
            return;
        }
        // Color.parseColor accepts strings such as "#FF0000". Any string it rejects throws, the
        // exception is swallowed here, and the normal color stays as it was.
        try {
            int color = Color.parseColor(normalColor);
            indicator.setNormalColor(color);
        } catch (Exception e) {
        }
    }

    @ReactProp(name = "activeColor")
    public void setActiveColor(AHIndicatorView indicator, String activeColor) {
        if (indicator == null) {
            return;
        }
        // Follows the same rule as the normal color: a string that cannot be parsed leaves the
        // active color unchanged.
        try {
            int color = Color.parseColor(activeColor);
            indicator.setActiveColor(color);
        } catch (Exception e) {
        }
    }

    /**
     * Negative indices are dropped. The index is not checked against the count here, so values
     * from 0 upward pass through.
     */
    @ReactProp(name = "currentindex")
    public void setCurrentIndex(AHIndicatorView indicator, int index) {
        if (indicator == null || index < 0) {
            return;
        }

        indicator.setCurrentIndex(index);
    }
}
