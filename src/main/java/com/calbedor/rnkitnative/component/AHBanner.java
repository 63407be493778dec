/*
 * Banner that shows each map of a React Native array as its own ReactRootView page on top of
 * BaseBanner's pager. setItems unmounts the previous pages, passes the new maps to the base class,
 * and sets looping, auto-scroll and swiping from the item count; createItemView builds each page.
 * Page taps and selection changes go back to JavaScript as onItemPress and topSelect events keyed
 * by this view's id, but only when the context is a ReactContext. An application-wide lifecycle
 * callback stops auto-scroll and unregisters itself once the hosting activity is destroyed.
 */
package com.calbedor.rnkitnative.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.calbedor.rnkitnative.view.BaseBanner;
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

    private ReactInstanceManager reactInstanceManager;

    /**
     * Every root view made by createItemView is kept here, so setItems can unmount it before new
     * data replaces the pages; only a non-empty setItems clears the list.
     */
    private List<ReactRootView> views = new ArrayList<>();

    //注册监听Activity生命周期
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;


    public AHBanner(Context context, ReactInstanceManager reactInstanceManager) {
        super(context);
        this.reactInstanceManager = reactInstanceManager;
        // The application context must be an Application; the returned callback is stored so it
        // can be unregistered when the host activity is destroyed.
        lifecycleCallbacks = registerLifecycleCallbacks((Application) context.getApplicationContext());
    }

    @Override
    protected void initLayout() {
        addView(viewPager, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * A context that is not a ReactContext must be an Activity, or the cast fails; for a
     * ReactContext the result may be null when no activity is current.
     */
    private Activity getCurrentActivity() {
        if (context == null) {
            return null;
        }

        if (!(context instanceof ReactContext)) {
            return (Activity) context;
        }

        return ((ReactContext) context).getCurrentActivity();
    }

    public void setItems(ReadableArray items, boolean canLoop) {
        // A null array returns before the click listener is set; an empty array skips the rebuild,
        // leaves the old pages mounted and still installs the listener.
        if (items == null) {
            return;
        }
        List<Object> objects = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            objects.add(items.getMap(i));
        }

        if (objects.size() > 0) {
            // Unmounting the old root views before the new data builds fresh ones keeps no earlier
            // page's React application mounted.
            for (int i = 0; i < views.size(); i++) {
                ReactRootView view = views.get(i);
                if (view != null) {
                    view.unmountReactApplication();
                }
            }
            views.clear();
            // Auto-scroll runs only when looping is asked for and there are at least two items;
            // for example, canLoop true with one item takes the else branch, and the next check
            // also turns swiping off.
            if (canLoop && objects.size() > 1) {
                setDataWithLoopAndNotify(objects, true, false);
                setAutoScrollEnable(true);
                startAutoScroll();
            } else {
                setDataWithLoopAndNotify(objects, true, false);
                setAutoScrollEnable(false);
            }

            if (objects.size() == 1) {
                setScrollable(false);
            } else {
                setScrollable(true);
            }
            refreshIndicator();
        }
        // Reports the tapped position to JavaScript as onItemPress, with target set to this view's
        // id.
        setOnItemClickL(new ItemClickListener() {
            @Override
            public void onItemClick(Object item, int pos) {
                if (context != null && context instanceof ReactContext) {
                    WritableMap event = Arguments.createMap();
                    event.putInt("target", getId());
                    event.putInt("position", pos);
                    ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(),
                            "onItemPress",
                            event);
                }
            }
        });
    }

    @Override
    public View createItemView(Object item, int section) {
        // The root view is recorded even when a missing instance manager, a non-map item or an
        // empty component name leaves it without a React application, so setItems can still
        // unmount it.
        ReactRootView reactRootView = new ReactRootView(context);
        if (reactInstanceManager != null) {
            if (item != null && item instanceof ReadableMap) {
                ReadableMap readableMap = (ReadableMap) item;
                String component = readableMap.getString("component");
                Bundle arg1 = Arguments.toBundle(readableMap);
                // The component gets the page section as an int and the whole item map as a nested
                // data bundle.
                Bundle bundle = new Bundle();
                bundle.putInt("section", section);
                bundle.putBundle("data", arg1);
                if (!TextUtils.isEmpty(component)) {
                    reactRootView.startReactApplication(reactInstanceManager, component, bundle);
                }

            }
        }
        views.add(reactRootView);

        return reactRootView;
    }

    @Override
    public View createIndicatorView() {
        // No native indicator view is made; setCurrentIndicator reports the selected position to
        // JavaScript instead.
        return null;
    }

    @Override
    public void setCurrentIndicator(int position) {
        // Sends topSelect with this view's id as target plus the page position; nothing is sent
        // when the context is not a ReactContext.
        if (context != null && context instanceof ReactContext) {
            WritableMap event = Arguments.createMap();
            event.putInt("target", getId());
            event.putInt("position", position);
            ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(),
                    "topSelect",
                    event);
        }
    }

    @Override
    public float getPageScale() {
        return 0.5f;
    }

    /**
     * 监听Activity生命周期
     */
    private Application.ActivityLifecycleCallbacks registerLifecycleCallbacks(Application application) {
        if (application == null) {
            return null;
        }

        // Only onActivityDestroyed does anything; the other callbacks are empty.
        Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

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
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                onHostActivityDestroyed(application, activity);
            }
        };

        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        return lifecycleCallbacks;
    }

    private void onHostActivityDestroyed(Application application, Activity activity) {

        Activity currentActivity = getCurrentActivity();
        if (application == null) {
            return;
        }
        // The callback hears every activity in the app, so only the destruction of the activity
        // now hosting the banner unregisters it and stops auto-scroll; a null current activity
        // does nothing.
        if (currentActivity == null || currentActivity != activity) {
            return;
        }

        unregisterLifecycleCallbacks(application);

        stopAutoScroll();
    }

    private void unregisterLifecycleCallbacks(Application application) {
        if (application == null) {
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Clearing the field makes any later call a no-op.
            lifecycleCallbacks = null;
        }
    }


    public void refreshIndicator() {
        // Runs only once the view has a size; it re-measures with exact specs at the current width
        // and height and lays out in place, so changed pages are sized and placed at once.
        if (getWidth() > 0 && getHeight() > 0) {
            measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getWidth() + getLeft(), getHeight() + getTop());
        }
    }

}
