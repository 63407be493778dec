/*
 * Registers the gradient view with React Native under "AHLinearGradientView" and forwards each
 * gradient prop (colors, stop locations, start and end points, corner radii, alpha) straight to
 * it. The PROP_ constants are the JS prop names that each @ReactProp binds to.
 */
package com.calbedor.rnkitnative.manager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import javax.annotation.Nullable;

public class AHLinearGradientManager extends SimpleViewManager<AHLinearGradientView> {
    public static final String REACT_CLASS = "AHLinearGradientView";
    public static final String PROP_COLORS = "colors";
    public static final String PROP_LOCATIONS = "locations";
    public static final String PROP_START_POS = "startPoint";
    public static final String PROP_END_POS = "endPoint";
    public static final String PROP_BORDER_RADII = "borderRadii";
    public static final String PROP_ALPHA = "alpha";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected AHLinearGradientView createViewInstance(ThemedReactContext reactContext) {
        return new AHLinearGradientView(reactContext);
    }

    /**
     * Passes a null array on to the view unchanged, so the view itself must handle a missing
     * colors prop.
     */
    @ReactProp(name = PROP_COLORS)
    public void setColors(AHLinearGradientView view, @Nullable ReadableArray colors) {
        view.setColors(colors);
    }

    /**
     * This is the only array setter here that filters out null. When JS clears the prop, the view
     * keeps its last locations.
     */
    @ReactProp(name = PROP_LOCATIONS)
    public void setLocations(AHLinearGradientView view, @Nullable ReadableArray locations) {
        if (null != locations) {
            view.setLocations(locations);
        }
    }

    /**
     * A null start point is forwarded as is, the same as the end point and the border radii.
     */
    @ReactProp(name = PROP_START_POS)
    public void setStartPosition(AHLinearGradientView view, @Nullable ReadableArray startPoint) {
        view.setStartPosition(startPoint);
    }

    @ReactProp(name = PROP_END_POS)
    public void setEndPosition(AHLinearGradientView view, @Nullable ReadableArray endPoint) {
        view.setEndPosition(endPoint);
    }

    @ReactProp(name = PROP_BORDER_RADII)
    public void setBorderRadii(AHLinearGradientView view, @Nullable ReadableArray borderRadii) {
        view.setBorderRadii(borderRadii);
    }

    /**
     * Arrives as a float from JS and is forwarded without clamping.
     */
    @ReactProp(name = PROP_ALPHA)
    public void setAlpha(AHLinearGradientView view, float alpha) {
        view.setAlpha(alpha);
    }
}
