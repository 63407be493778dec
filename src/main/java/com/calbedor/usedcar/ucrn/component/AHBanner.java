/*
 * Shows a swipeable banner inside React Native, where each page is its own ReactRootView running
 * the JS component named in that item's map. JS data arrives through setBannerItems. It unmounts
 * the previous pages, hands the new list to the base pager, and sets looping, auto-scroll and
 * swiping. The base class then asks onCreateItemView for each page and calls setCurrentIndicator
 * on page changes. Page taps and page changes go back to JS as "onItemPress" and "topSelect"
 * events keyed by this view's id. An application-wide lifecycle callback stops scrolling and
 * unregisters itself when the host activity is destroyed.
 */
package com.calbedor.usedcar.ucrn.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.commonlib.view.AHCircleAnimFlowIndicator;
import com.calbedor.commontools.android.ScreenUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.List;

public class AHBanner extends BaseBanner {

    private static final String TAG = "AHBanner";
    /**
     * Every page shares this manager: each ReactRootView built in onCreateItemView starts its
     * component on it, and pages stay empty when it is null.
     */
    private ReactInstanceManager instanceManager;
    /**
     * Kept so the callback can be unregistered, then set to null so that unregistering happens at
     * most once.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private AHCircleAnimFlowIndicator indicator;

    /**
     * Holds every root view created for a page, in creation order. setBannerItems unmounts and
     * clears them before a new source builds fresh pages.
     */
    private List<ReactRootView> reactRootViews = new ArrayList<>();

    public AHBanner(Context context, ReactInstanceManager manager) {
        super(context);
        instanceManager = manager;
        isAutoSize = false;

        // Registered on the application rather than the activity, so it hears about the
        // destruction of any activity and has to filter for this banner's own.
        lifecycleCallbacks = registerLifecycleCallbacks((Application) context.getApplicationContext());
    }

    static void handleActivityDestroyed(AHBanner banner, Application app, Activity activity) {
        banner.onHostActivityDestroyed(app, activity);
    }

    private void onHostActivityDestroyed(Application app, Activity activity) {
        Activity currentActivity = getCurrentActivity();
        // Destruction of other activities is ignored; only the banner's host stops scrolling and
        // drops the callback. With a ReactContext, the host is whatever activity it reports as
        // current at that moment.
        if (app != null && currentActivity != null && currentActivity == activity) {
            unregisterLifecycleCallbacks(app);
            stopScroll();
        }
    }

    private Activity getCurrentActivity() {
        if (context == null) {
            return null;
        }
        // A context that is neither a ReactContext nor an Activity would throw ClassCastException
        // at this cast.
        return context instanceof ReactContext ? ((ReactContext) context).getCurrentActivity() : (Activity) context;
    }

    private Application.ActivityLifecycleCallbacks registerLifecycleCallbacks(Application app) {
        if (app == null) {
            return null;
        }
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AHBanner.handleActivityDestroyed(AHBanner.this, app, activity);
            }
        };
        app.registerActivityLifecycleCallbacks(callbacks);
        return callbacks;
    }

    private void unregisterLifecycleCallbacks(Application app) {
        if (app != null && lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * Re-runs measure and layout at the current size and position. Does nothing until the view has
     * a nonzero width and height.
     */
    public void relayout() {
        if (getWidth() > 0 && getHeight() > 0) {
            // EXACTLY specs built from the current size make the measure pass reuse the present
            // width and height instead of asking the parent again.
            int measureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int measureSpec2 = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
            measure(measureSpec, measureSpec2);
            // Right is left plus width and bottom is top plus height, so the bounds stay where
            // they are while the children are laid out again.
            layout(getLeft(), getTop(), getWidth() + getLeft(), getHeight() + getTop());
        }
    }

    @Override
    public int getBarPaddingBottom() {
        // Converted from dp and truncated to whole pixels; for example, 15 dp at density 2.0 gives
        // 30 px. The right padding works the same way with 10 dp.
        return (int) ScreenUtils.dpToPx(getContext(), 15);
    }

    @Override
    public int getBarPaddingRight() {
        return (int) ScreenUtils.dpToPx(getContext(), 10);
    }

    @Override
    public float getPageScale() {
        return 0.5f;
    }

    public void setBannerItems(ReadableArray items, boolean isloop) {
        if (items ==
                null) {
            return;
        }
        // Copies the JS array into a list the base pager can hold, reading each element as a map.
        List<ReadableMap> itemlist = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            itemlist.add(items.getMap(i));
        }
        // An empty array leaves the current pages, scrolling and swiping untouched; only the click
        // listener below is still replaced.
        if (itemlist != null && itemlist.size() > 0) {
            // Old pages are unmounted first because setSourceWithSwitch builds new root views
            // through onCreateItemView, and those are appended to this same list.
            for (int i = 0; i < reactRootViews.size(); i++) {
                ReactRootView view = reactRootViews.get(i);
                if (view != null) {
                    view.unmountReactApplication();
                }
            }
            reactRootViews.clear();
            // Auto-scroll runs only when looping is requested and there is more than one page.
            // Three items with isloop true start scrolling, while three items with isloop false,
            // or one item with isloop true, leave it off. Both branches pass the same flags to
            // setSourceWithSwitch.
            if (isloop && itemlist.size() > 1) {
                setSourceWithSwitch(itemlist, true, false);
                setAutoScrollEnable(true);
                startScroll();
            } else {
                setSourceWithSwitch(itemlist, true, false);
                setAutoScrollEnable(false);
            }
            // A single page cannot be swiped; any count above one can, whether or not it loops.
            if (itemlist.size() == 1) {
                this.setScrollable(false);
            } else {
                this.setScrollable(true);
            }
        }
        // Replaced on every call that gets past the null check, even when the array is empty.
        setOnItemClickL(new BaseBanner.OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                // Taps are dropped outside a ReactContext. Otherwise JS receives target as this
                // view's id and position as the tapped page index.
                if (context != null && context instanceof ReactContext) {
                    WritableMap params = Arguments.createMap();
                    params.putInt("target", getId());
                    params.putInt("position", position);
                    ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onItemPress", params);
                }
            }
        });
    }

    public void setIndicatorStyle(boolean isShow, int position, int style) {
        if (isShow) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
        // Position 0 right-aligns the indicator row's parent and 1 centers it; that parent must be
        // a LinearLayout. Style 1 makes the dots white and 2 black. Any other position or style
        // keeps the earlier gravity or color.
        switch (position) {
            case 0:
                ((LinearLayout) ll_indicator_container.getParent()).setGravity(Gravity.RIGHT);
                break;
            case 1:
                ((LinearLayout) ll_indicator_container.getParent()).setGravity(Gravity.CENTER);
        }
        switch (style) {
            case 1:
                indicator.setColorMode(AHCircleAnimFlowIndicator.ColorMode.WHITE);
                break;
            case 2:
                indicator.setColorMode(AHCircleAnimFlowIndicator.ColorMode.BLACK);
        }
    }

    @Override
    protected void initView() {
        // The base view is built first so that vp exists before its layout params are replaced to
        // fill the banner.
        super.initView();
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        vp.setLayoutParams(vlp);
        // Created hidden; only setIndicatorStyle with isShow true makes it visible.
        // onCreateIndicator, setCurrentIndicator and setSourceWithSwitch all work on this same
        // instance.
        indicator = new AHCircleAnimFlowIndicator(context);
        indicator.setVisibility(View.GONE);

    }

    @Override
    public View onCreateIndicator() {
        return indicator;
    }

    @Override
    public View onCreateItemView(Object data, int position) {
        ReactRootView rootView = new ReactRootView(context);
        // An empty root view is still returned and tracked when there is no manager, the data is
        // not a map, or the component name is empty, so the page exists but shows nothing.
        if (instanceManager != null && data != null) {
            if (data instanceof ReadableMap) {
                ReadableMap map = (ReadableMap) data;
                String componentName = map.getString("component");
                // The whole item map reaches the component as the data prop, next to section, the
                // page position. For example, an item with component and title keys at position 2
                // gets section 2 and a data bundle holding both keys.
                Bundle bundle = Arguments.toBundle(map);
                Bundle initialProperties = new Bundle();
                initialProperties.putInt("section", position);
                initialProperties.putBundle("data", bundle);
                if (!TextUtils.isEmpty(componentName)) {
                    rootView.startReactApplication(instanceManager, componentName, initialProperties);
                }
            }
        }
        // Tracked so the next setBannerItems can unmount it.
        reactRootViews.add(rootView);
        return rootView;
    }

    @Override
    public void onIndicatorScroll(int currentItem, float currentOffset) {

    }

    @Override
    public void setCurrentIndicator(int index) {
        // Each page change moves the dots and, inside a ReactContext, sends "topSelect" with the
        // new index as position.
        indicator.setCurrentIndex(index);
        if (context != null && context instanceof ReactContext) {
            WritableMap params = Arguments.createMap();
            params.putInt("target", getId());
            params.putInt("position", index);
            ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "topSelect", params);
        }
    }

    public void setCurrentItem(int position) {
        // Passes the index straight to the pager; the view manager's setIndex command adds one
        // before calling this.
        vp.setCurrentItem(position);
    }

    @Override
    public void setSourceWithSwitch(List source, boolean bAutoLoop, boolean bForceReplace) {
        super.setSourceWithSwitch(source, bAutoLoop, bForceReplace);
        // The dot count follows the size of the list passed in, so three items give three dots.
        indicator.setCount(source.size());
    }
}
