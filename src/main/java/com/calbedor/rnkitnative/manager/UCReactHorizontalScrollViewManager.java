/*
 * Exposes React Native's horizontal scroll view to JS under the name
 * "UCAndroidHorizontalScrollView". Props set scrolling, paging, snapping, scroll indicators and
 * border appearance on each ReactHorizontalScrollView. Border props arrive as indexed groups and
 * are translated to pixel sizes and spacing sides. Scroll commands from JS go through
 * ReactScrollViewCommandHelper, which calls back into this manager's scrollTo, scrollToEnd and
 * flashScrollIndicators.
 */
package com.calbedor.rnkitnative.manager;

import android.graphics.Color;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.Spacing;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewProps;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactHorizontalScrollView;
import com.facebook.react.views.scroll.ReactScrollViewCommandHelper;
import com.facebook.react.views.scroll.ReactScrollViewHelper;
import com.facebook.yoga.YogaConstants;

import javax.annotation.Nullable;

@ReactModule(name = UCReactHorizontalScrollViewManager.REACT_CLASS)
public class UCReactHorizontalScrollViewManager extends ViewGroupManager<ReactHorizontalScrollView> implements ReactScrollViewCommandHelper.ScrollCommandHandler<ReactHorizontalScrollView> {

    protected static final String REACT_CLASS = "UCAndroidHorizontalScrollView";

    /**
     * The index order matches the border width and color prop groups below: 0 is all sides, then
     * left, right, top and bottom.
     */
    private static final int[] SPACING_TYPES = {Spacing.ALL, Spacing.LEFT, Spacing.RIGHT, Spacing.TOP, Spacing.BOTTOM,};

    @Nullable
    private FpsListener mFpsListener = null;

    public UCReactHorizontalScrollViewManager(@Nullable FpsListener fpsListener) {
        mFpsListener = fpsListener;

    }

    public UCReactHorizontalScrollViewManager() {
        this(null);
    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public ReactHorizontalScrollView createViewInstance(ThemedReactContext context) {
        return new ReactHorizontalScrollView(context, mFpsListener);
    }

    @ReactProp(name = "scrollEnabled", defaultBoolean = true)
    public void setScrollEnabled(ReactHorizontalScrollView view, boolean value) {
        view.setScrollEnabled(value);
    }

    @ReactProp(name = "showsHorizontalScrollIndicator")
    public void setShowsHorizontalScrollIndicator(ReactHorizontalScrollView view, boolean value) {
        view.setHorizontalScrollBarEnabled(value);
    }

    @ReactProp(name = "snapToInterval")
    public void setSnapToInterval(ReactHorizontalScrollView view, float value) {
        // Converts the JS interval from density-independent units to pixels and truncates the
        // result, so 100 at density 2.75 gives 275.
        int snapToInterval = (int) (value * DisplayMetricsHolder.getScreenDisplayMetrics().density);
        view.setSnapInterval(snapToInterval);
    }

    @ReactProp(name = "removeClippedSubviews")
    public void setRemoveClippedSubviews(ReactHorizontalScrollView view, boolean removeClippedSubviews) {
        view.setRemoveClippedSubviews(removeClippedSubviews);
    }

    @ReactProp(name = "sendMomentumEvents")
    public void setSendMomentumEvents(ReactHorizontalScrollView view, boolean sendMomentumEvents) {
        view.setSendMomentumEvents(sendMomentumEvents);
    }

    @ReactProp(name = "scrollPerfTag")
    public void setScrollPerfTag(ReactHorizontalScrollView view, String scrollPerfTag) {
        view.setScrollPerfTag(scrollPerfTag);
    }

    @ReactProp(name = "pagingEnabled")
    public void setPagingEnabled(ReactHorizontalScrollView view, boolean pagingEnabled) {
        view.setPagingEnabled(pagingEnabled);
    }

    @ReactProp(name = "overScrollMode")
    public void setOverScrollMode(ReactHorizontalScrollView view, String value) {
        // The helper parses the string into an Android over-scroll mode constant.
        view.setOverScrollMode(ReactScrollViewHelper.parseOverScrollMode(value));
    }

    @Override
    public void receiveCommand(
            ReactHorizontalScrollView scrollView,
            int commandId,
            @Nullable ReadableArray args) {
        // The helper decodes the command id and its arguments and calls the matching handler
        // method on this manager.
        ReactScrollViewCommandHelper.receiveCommand(this, scrollView, commandId, args);
    }

    @Override
    public void flashScrollIndicators(ReactHorizontalScrollView scrollView) {
        scrollView.flashScrollIndicators();
    }

    @Override
    public void scrollTo(
            ReactHorizontalScrollView scrollView,
            ReactScrollViewCommandHelper.ScrollToCommandData data) {
        // Animated requests scroll smoothly; otherwise the view jumps straight to the destination.
        if (data.mAnimated) {
            scrollView.smoothScrollTo(data.mDestX, data.mDestY);
        } else {
            scrollView.scrollTo(data.mDestX, data.mDestY);
        }
    }

    @Override
    public void scrollToEnd(
            ReactHorizontalScrollView scrollView,
            ReactScrollViewCommandHelper.ScrollToEndCommandData data) {
        // The end position is the width of the content child at index 0 plus the right padding, so
        // a child must exist; the current vertical offset is kept.
        int targetXValue = scrollView.getChildAt(0).getWidth()
                + scrollView.getPaddingRight();  // 最右边的padding

        if (data.mAnimated) {
            scrollView.smoothScrollTo(targetXValue, scrollView.getScrollY());
        } else {
            scrollView.scrollTo(targetXValue, scrollView.getScrollY());
        }
    }

    @ReactProp(name = "endFillColor", customType = "Color", defaultInt = Color.TRANSPARENT)
    public void setBottomFillColor(ReactHorizontalScrollView view, int color) {
        view.setEndFillColor(color);
    }

    @ReactPropGroup(
            names = {
                    ViewProps.BORDER_RADIUS,
                    ViewProps.BORDER_TOP_LEFT_RADIUS,
                    ViewProps.BORDER_TOP_RIGHT_RADIUS,
                    ViewProps.BORDER_BOTTOM_RIGHT_RADIUS,
                    ViewProps.BORDER_BOTTOM_LEFT_RADIUS
            },
            defaultFloat = Float.NaN)
    public void setBorderRadius(ReactHorizontalScrollView view, int index, float radius) {
        // The NaN default marks an unset radius and is passed through unconverted; set values are
        // converted from density-independent units to pixels.
        if (!YogaConstants.isUndefined(radius)) {
            radius = PixelUtil.toPixelFromDIP(radius);
        }

        // Index 0 is "borderRadius" for all corners, and the other props shift down by one to a
        // corner index, so borderTopRightRadius at index 2 becomes corner 1.
        if (index == 0) {
            view.setBorderRadius(radius);
        } else {
            view.setBorderRadius(radius, index - 1);
        }
    }

    @ReactProp(name = "borderStyle")
    public void setBorderStyle(ReactHorizontalScrollView view, @Nullable String borderStyle) {
        view.setBorderStyle(borderStyle);
    }

    @ReactPropGroup(
            names = {
                    ViewProps.BORDER_WIDTH,
                    ViewProps.BORDER_LEFT_WIDTH,
                    ViewProps.BORDER_RIGHT_WIDTH,
                    ViewProps.BORDER_TOP_WIDTH,
                    ViewProps.BORDER_BOTTOM_WIDTH,
            },
            defaultFloat = YogaConstants.UNDEFINED)
    public void setBorderWidth(ReactHorizontalScrollView view, int index, float width) {
        // Units are handled the same way as the radii; the prop index picks the side from
        // SPACING_TYPES, so borderRightWidth at index 2 maps to Spacing.RIGHT.
        if (!YogaConstants.isUndefined(width)) {
            width = PixelUtil.toPixelFromDIP(width);
        }
        view.setBorderWidth(SPACING_TYPES[index], width);
    }

    @ReactPropGroup(
            names = {
                    "borderColor",
                    "borderLeftColor",
                    "borderRightColor",
                    "borderTopColor",
                    "borderBottomColor"
            },
            customType = "Color")
    public void setBorderColor(ReactHorizontalScrollView view, int index, Integer color) {
        // Splits a packed ARGB color: masking keeps the low 24 bits as the RGB part, and the
        // unsigned shift gives alpha. For 0x80FF0000, rgb is 16711680 and alpha is 128, and both
        // fit exactly in a float. A null color sets both to undefined.
        float rgbComponent = color == null ? YogaConstants.UNDEFINED : (float) ((int) color & 16777215);
        float alphaComponent = color == null ? YogaConstants.UNDEFINED : (float) ((int) color >>> 24);
        view.setBorderColor(SPACING_TYPES[index], rgbComponent, alphaComponent);
    }
}
