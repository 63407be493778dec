/*
 * Exposes a wrapped scroll view to React Native as UCRNScrollView. Most props and the stock scroll
 * commands go to the wrapper's inner scroll view and are skipped while that view is null. Each
 * createViewInstance replaces mRNScrollViewWarp and mReactContext, so city-change updates, the two
 * custom commands and host resume reach only the latest wrapper. The first view created also
 * registers a city-change listener, which picks a display name and posts it to that wrapper on the
 * main thread. Border props arrive in groups whose index selects a corner or side, and their sizes
 * are converted from dip to pixels.
 */
package com.calbedor.usedcar.ucrn.component;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.calbedor.rnkitnative.bean.AssetsListenerBean;
import com.calbedor.rnkitnative.listener.EventListener;
import com.calbedor.rnkitnative.manager.EventDispatcher2;
import com.calbedor.usedcar.ucrn.view.UCRNScrollViewWrap;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.Spacing;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewProps;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.react.views.scroll.FpsListener;
import com.facebook.react.views.scroll.ReactScrollViewCommandHelper;
import com.facebook.react.views.scroll.ReactScrollViewHelper;
import com.facebook.react.views.scroll.ScrollEventType;
import com.facebook.yoga.YogaConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = UCRNScrollViewManager.REACT_CLASS)
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UCRNScrollViewManager extends ViewGroupManager<UCRNScrollViewWrap>
        implements LifecycleEventListener,
        ReactScrollViewCommandHelper.ScrollCommandHandler<UCRNScrollViewWrap> {

    protected static final String REACT_CLASS = "UCRNScrollView";

    /**
     * Custom command ids are kept above 100 so receiveCommand can tell them apart from the stock
     * scroll commands it forwards.
     */
    public static final int UPDATESEARCHTITLE = 101;
    public static final int CALCULATECHILDFRAMES = 102;

    private ThemedReactContext mReactContext;
    /**
     * Wrapper made by the latest createViewInstance; city updates, the custom commands and host
     * resume act on this one, not on the view a call names.
     */
    private UCRNScrollViewWrap mRNScrollViewWarp;
    /**
     * Makes initListener run once per manager, however many views are created.
     */
    private boolean mCityListenerAdded = false;


    /**
     * Order matches the border width and color prop names, so a group index maps straight to a
     * side: 0 all, 1 left, 2 right, 3 top, 4 bottom.
     */
    private static final int[] SPACING_TYPES = {
            Spacing.ALL,
            Spacing.LEFT,
            Spacing.RIGHT,
            Spacing.TOP,
            Spacing.BOTTOM,
    };

    private @Nullable
    FpsListener mFpsListener = null;

    /**
     * Backing for FpsListener, pass-through to ScrollView
     */
    public UCRNScrollViewManager(@Nullable FpsListener fpsListener) {
        // Handed to each wrapper this manager creates; null means no frame-rate listener.
        mFpsListener = fpsListener;
    }

    /**
     * original scrollview without fps listener
     */
    public UCRNScrollViewManager() {
        this(null);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void addView(UCRNScrollViewWrap mWrap, View child, int index) {
        // Children go into the inner scroll view, not into the wrapper itself.
        if (mWrap.getScrollView() != null) {
            mWrap.getScrollView().addView(child, index);
        }
    }

    /**
     * Each new instance also registers this manager for host lifecycle events. The city-change
     * listener is added only once.
     */
    @Override
    public UCRNScrollViewWrap createViewInstance(ThemedReactContext context) {
        mRNScrollViewWarp = new UCRNScrollViewWrap(context, mFpsListener);
        this.mReactContext = context;
        mReactContext.addLifecycleEventListener(this);
        if (!mCityListenerAdded) {
            initListener();
            mCityListenerAdded = true;
        }
        return mRNScrollViewWarp;
    }

    /**
     * 侦听器逻辑
     */
    private void initListener() {
        AssetsListenerBean bean1 = new AssetsListenerBean();
        bean1.listener = new EventListener() {
            @Override
            public void onReceiveEvent(String code, final Bundle data) {
                // Posted to the main looper so the label is set on the UI thread, whatever thread
                // delivers the event.
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                    @Override
                    public void run() {
                        Bundle areas = data.getBundle("areas");
                        Bundle citys = data.getBundle("citys");
                        Bundle provinces = data.getBundle("provinces");
                        // The most specific level with a positive id wins: city, then province,
                        // then area, else this default. Bundle.getLong gives 0 for a missing id,
                        // so an absent level is skipped. For example, city id 0 with province id
                        // 12 yields the province's name.
                        String cityName = "全国";
                        if(citys != null && citys.getLong("id") > 0){
                            cityName = citys.getString("name");
                        }else if(provinces != null && provinces.getLong("id") > 0){
                            cityName = provinces.getString("name");
                        }else if(areas != null && areas.getLong("id") > 0){
                            cityName = areas.getString("name");
                        }

                        // Only the latest wrapper receives the name.
                        if(mRNScrollViewWarp != null){
                            mRNScrollViewWarp.setCityName(cityName);
                        }
                    }
                });
            }

        };
        // The listener is registered under the event code EventCityChange, with a files list
        // holding only home.
        List<String> files = new ArrayList<>();
        files.add("home");
        bean1.files = files;
        EventDispatcher2.getInstance().addListener("EventCityChange",bean1);
    }

    @ReactProp(name = "offSet")
    public void offSet(final UCRNScrollViewWrap warp, int offSetY) {
        warp.setOffSetY(offSetY);
    }

    @ReactProp(name = "showSearchView")
    public void showSearchView(final UCRNScrollViewWrap warp, boolean showSearchView) {
        warp.setFadeEnabled(showSearchView);
    }

    @ReactProp(name = "scrollEnabled", defaultBoolean = true)
    public void setScrollEnabled(UCRNScrollViewWrap wrap, boolean value) {
        // This prop and the ones below through endFillColor apply to the inner scroll view and are
        // ignored while the wrapper has none.
        if (wrap.getScrollView() != null)
            wrap.getScrollView().setScrollEnabled(value);
    }

    @ReactProp(name = "showsVerticalScrollIndicator")
    public void setShowsVerticalScrollIndicator(UCRNScrollViewWrap wrap, boolean value) {
        if (wrap.getScrollView() != null)
            wrap.getScrollView().setVerticalScrollBarEnabled(value);
    }

    @ReactProp(name = "removeClippedSubviews")
    public void setRemoveClippedSubviews(UCRNScrollViewWrap warp, boolean removeClippedSubviews) {
        if (warp.getScrollView() != null)
            warp.getScrollView().setRemoveClippedSubviews(removeClippedSubviews);
    }

    @ReactProp(name = "sendMomentumEvents")
    public void setSendMomentumEvents(UCRNScrollViewWrap warp, boolean sendMomentumEvents) {
        if (warp.getScrollView() != null)
            warp.getScrollView().setSendMomentumEvents(sendMomentumEvents);
    }

    @ReactProp(name = "scrollPerfTag")
    public void setScrollPerfTag(UCRNScrollViewWrap warp, @Nullable String scrollPerfTag) {
        if (warp.getScrollView() != null)
            warp.getScrollView().setScrollPerfTag(scrollPerfTag);
    }

    @ReactProp(name = "endFillColor", customType = "Color", defaultInt = Color.TRANSPARENT)
    public void setBottomFillColor(UCRNScrollViewWrap warp, int color) {
        if (warp.getScrollView() != null)
            warp.getScrollView().setEndFillColor(color);
    }

    @ReactProp(name = ViewProps.OVER_SCROLL_MODE)
    public void setOverScrollMode(UCRNScrollViewWrap warp, String value) {
        // Unlike the props above, over-scroll mode is set on the wrapper; React Native's helper
        // parses the JS string.
        warp.setOverScrollMode(ReactScrollViewHelper.parseOverScrollMode(value));
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Starts from React Native's stock scroll command map and adds the two custom names, so JS
        // sees all of them on one view.
        Map<String, Integer> commandsMap = ReactScrollViewCommandHelper.getCommandsMap();
        commandsMap.put("updateSearchTitle", UPDATESEARCHTITLE);
        commandsMap.put("calculateChildFrames", CALCULATECHILDFRAMES);
        return commandsMap;
    }

    @Override
    public void receiveCommand(UCRNScrollViewWrap warp, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case UPDATESEARCHTITLE: {
                if (mRNScrollViewWarp != null) {
                    // Takes the title from the first argument and applies it to the latest wrapper
                    // rather than to warp.
                    mRNScrollViewWarp.setSearchText(args.getString(0));
                }
                break;
            }
            case CALCULATECHILDFRAMES: {
                if (mRNScrollViewWarp != null) {
                    mRNScrollViewWarp.sendChildFrames();
                }
                break;
            }
            default: {
                // 100 以上为自定义命令，其余交给 RN 默认处理
                if (commandId <= 100) {
                    // Stock ids go to React Native's helper, which calls back into scrollTo,
                    // scrollToEnd or flashScrollIndicators here. An unmatched id above 100, for
                    // example 103, is dropped.
                    ReactScrollViewCommandHelper.receiveCommand(this, warp, commandId, args);
                }
            }
        }
    }

    @Override
    public void flashScrollIndicators(UCRNScrollViewWrap scrollView) {
        if (scrollView.getScrollView() != null)
            scrollView.getScrollView().flashScrollIndicators();
    }

    @Override
    public void scrollTo(UCRNScrollViewWrap wrap, ReactScrollViewCommandHelper.ScrollToCommandData data) {
        // The helper has already turned the coordinates into pixels. They are applied to the inner
        // scroll view, and the animated flag picks a smooth scroll.
        if (wrap == null || wrap.getScrollView() == null) {
            return;
        }
        if (data.mAnimated) {
            wrap.getScrollView().smoothScrollTo(data.mDestX, data.mDestY);
        } else {
            wrap.getScrollView().scrollTo(data.mDestX, data.mDestY);
        }
    }

    @ReactPropGroup(
            names = {
                    ViewProps.BORDER_RADIUS,
                    ViewProps.BORDER_TOP_LEFT_RADIUS,
                    ViewProps.BORDER_TOP_RIGHT_RADIUS,
                    ViewProps.BORDER_BOTTOM_RIGHT_RADIUS,
                    ViewProps.BORDER_BOTTOM_LEFT_RADIUS
            },
            defaultFloat = YogaConstants.UNDEFINED)
    public void setBorderRadius(UCRNScrollViewWrap wrap, int index, float borderRadius) {
        // Values arrive in dip and become pixels; an undefined value passes through unchanged.
        if (!YogaConstants.isUndefined(borderRadius)) {
            borderRadius = PixelUtil.toPixelFromDIP(borderRadius);
        }

        if (wrap.getScrollView() == null) {
            return;
        }

        // Index 0 is the all-corners prop; indexes 1 to 4 become corners 0 to 3 in the order named
        // above, top-left first.
        if (index == 0) {
            wrap.getScrollView().setBorderRadius(borderRadius);
        } else {
            wrap.getScrollView().setBorderRadius(borderRadius, index - 1);
        }
    }

    @ReactProp(name = ViewProps.BORDER_STYLE)
    public void setBorderStyle(UCRNScrollViewWrap wrap, @Nullable String borderStyle) {
        if (wrap.getScrollView() == null) {
            return;
        }
        wrap.getScrollView().setBorderStyle(borderStyle);
    }

    @ReactPropGroup(names = {
            ViewProps.BORDER_WIDTH,
            ViewProps.BORDER_LEFT_WIDTH,
            ViewProps.BORDER_RIGHT_WIDTH,
            ViewProps.BORDER_TOP_WIDTH,
            ViewProps.BORDER_BOTTOM_WIDTH}, defaultFloat = YogaConstants.UNDEFINED)
    public void setBorderWidth(UCRNScrollViewWrap wrap, int index, float width) {
        // As with radius, dip becomes pixels and an undefined width passes through; the index
        // picks the side from SPACING_TYPES.
        if (!YogaConstants.isUndefined(width)) {
            width = PixelUtil.toPixelFromDIP(width);
        }

        if (wrap.getScrollView() == null) {
            return;
        }
        wrap.getScrollView().setBorderWidth(SPACING_TYPES[index], width);
    }

    @ReactPropGroup(names = {
            ViewProps.BORDER_COLOR,
            ViewProps.BORDER_LEFT_COLOR,
            ViewProps.BORDER_RIGHT_COLOR,
            ViewProps.BORDER_TOP_COLOR,
            ViewProps.BORDER_BOTTOM_COLOR}, customType = "Color")
    public void setBorderColor(UCRNScrollViewWrap wrap, int index, @Nullable Integer color) {
        // A packed ARGB color is split into its low 24 color bits and its top 8 alpha bits, and
        // the unsigned shift keeps alpha positive. For example 0x80FF0000 gives rgb 16711680 and
        // alpha 128, while null sets both to undefined.
        float rgb = color == null ? YogaConstants.UNDEFINED : color & 0x00FFFFFF;
        float alpha = color == null ? YogaConstants.UNDEFINED : color >>> 24;

        if (wrap.getScrollView() == null) {
            return;
        }
        wrap.getScrollView().setBorderColor(SPACING_TYPES[index], rgb, alpha);
    }

    @Override
    public void scrollToEnd(UCRNScrollViewWrap wrap, ReactScrollViewCommandHelper.ScrollToEndCommandData data) {
        if (wrap.getScrollView() == null) {
            return;
        }

        // The target is the bottom of the inner scroll view's first child plus its bottom padding,
        // and x stays put. For example, child height 2000 with padding 20 gives y = 2020.
        int xScrollPosition = (wrap.getScrollView().getScrollX());
        int yScrollPosition = wrap.getScrollView().getChildAt(0).getHeight() + wrap.getScrollView().getPaddingBottom();
        if (data.mAnimated) {
            wrap.getScrollView().smoothScrollTo(xScrollPosition, yScrollPosition);
        } else {
            wrap.getScrollView().scrollTo(xScrollPosition, yScrollPosition);
        }
    }

    @Override
    public @Nullable
    Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return createExportedCustomDirectEventTypeConstants();
    }

    /**
     * Maps native event names to JS prop names: three custom events for city tap, search tap and
     * child frames, plus five scroll events named through ScrollEventType.
     */
    public static Map<String, Object> createExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("onClickCity",
                        MapBuilder.of("registrationName", "onClickCity"))
                .put("onClickSearch",
                        MapBuilder.of("registrationName", "onClickSearch"))
                .put("onCalculateChildFrames",
                        MapBuilder.of("registrationName", "onCalculateChildFrames"))
                .put(ScrollEventType.getJSEventName(ScrollEventType.SCROLL),
                        MapBuilder.of("registrationName", "onScroll"))
                .put(ScrollEventType.getJSEventName(ScrollEventType.BEGIN_DRAG),
                        MapBuilder.of("registrationName", "onScrollBeginDrag"))
                .put(ScrollEventType.getJSEventName(ScrollEventType.END_DRAG),
                        MapBuilder.of("registrationName", "onScrollEndDrag"))
                .put(ScrollEventType.getJSEventName(ScrollEventType.MOMENTUM_BEGIN),
                        MapBuilder.of("registrationName", "onMomentumScrollBegin"))
                .put(ScrollEventType.getJSEventName(ScrollEventType.MOMENTUM_END),
                        MapBuilder.of("registrationName", "onMomentumScrollEnd"))
                .build();
    }

    @Override
    public void onHostResume() {
        // On resume only the latest wrapper refreshes its status bar.
        if (mRNScrollViewWarp != null) {
            mRNScrollViewWarp.updateStatusBar();
        }
    }

    @Override
    public void onHostDestroy() {
        // Unregisters from the context saved by the latest createViewInstance.
        if (mReactContext != null) {
            mReactContext.removeLifecycleEventListener(this);
        }
    }

    @Override
    public void onHostPause() {

    }

}
