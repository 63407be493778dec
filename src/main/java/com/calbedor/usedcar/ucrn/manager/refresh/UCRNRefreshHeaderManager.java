/*
 * Exposes the refresh header to React Native as "UCRNRefreshHeader": it creates views, maps JS
 * commands to refresh actions and forwards native events back to JS. Each created view gets a
 * pull-offset listener that emits onPullOffsetChanged, and later a refresh callback that emits
 * onHeaderViewRefresh, both as bubbling events. A host lifecycle listener per view stops a running
 * smooth scroll and resets state when the host is destroyed; the map of these listeners lets
 * onDropViewInstance unregister the one for a dropped view. Adding a child also makes the view add
 * its header if it has none.
 */
package com.calbedor.usedcar.ucrn.manager.refresh;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.HashMap;
import java.util.Map;

public class UCRNRefreshHeaderManager extends ViewGroupManager<UCRNRefreshHeaderView> {

    /**
     * Per-view lifecycle listeners, kept so a dropped view can unregister its own; entries leave
     * on drop or host destroy.
     */
    private final Map<UCRNRefreshHeaderView, LifecycleEventListener> lifecycleListeners = new HashMap<>();

    public UCRNRefreshHeaderManager(ReactInstanceManager instanceManager) {
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> commandMap = new HashMap<>();
        // The ids here must match the cases in receiveCommand: 0 starts refreshing, 1 collapses
        // the header.
        commandMap.put("beginRefreshing", 0);
        commandMap.put("endRefreshing", 1);
        return commandMap;
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Both events are bubbling, so JS handlers with the same names receive them through the
        // bubble phase.
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("onHeaderViewRefresh",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onHeaderViewRefresh")));

        builder.put("onPullOffsetChanged",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onPullOffsetChanged")));
        return builder.build();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return super.getExportedCustomDirectEventTypeConstants();
    }

    @NonNull
    @Override
    public String getName() {
        return "UCRNRefreshHeader";
    }

    /**
     * 设置Header各状态的标题,供rn端使用
     */
    @ReactProp(name = "layoutOption")
    public void setLayoutOption(UCRNRefreshHeaderView refreshView, ReadableMap layoutOption) {
        // Any missing key leaves that title as it was, so JS can change one title at a time.
        if (layoutOption == null) {
            return;
        }
        if (layoutOption.hasKey("normalTitle")) {
            refreshView.getRefreshableHeader().setPullStatusIndictorText(layoutOption.getString("normalTitle"));
        }
        if (layoutOption.hasKey("releaseTitle")) {
            refreshView.getRefreshableHeader().setReleaseStatusIndictorText(layoutOption.getString("releaseTitle"));
        }
        if (layoutOption.hasKey("refreshingTitle")) {
            refreshView.getRefreshableHeader().setRefreshingStatusIndictorText(layoutOption.getString("refreshingTitle"));
        }
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final UCRNRefreshHeaderView view) {
        view.setPullToRefreshCallback(new UCRefreshableView.PullToRefreshCallback() {
            @Override
            public boolean onPullToRefresh(boolean isInvokedAuto) {
                WritableMap event = Arguments.createMap();
                ((ReactContext) view.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onHeaderViewRefresh", event);
                // The callback always reports false to the view.
                return false;
            }
        });
        super.addEventEmitters(reactContext, view);
    }

    @Override
    public void addView(UCRNRefreshHeaderView uc_refreshHeader, View child, int index) {
        super.addView(uc_refreshHeader, child, index);
        uc_refreshHeader.addHeaderIfMissing();
    }

    @NonNull
    @Override
    protected UCRNRefreshHeaderView createViewInstance(@NonNull final ThemedReactContext context) {
        // A null context gives no view.
        if (context == null) {
            return null;
        }
        final UCRNRefreshHeaderView headerView = new UCRNRefreshHeaderView(context);
        // This listener removes itself on destroy or when the view is dropped, so it runs at most once per view.
        final LifecycleEventListener lifecycleListener = new LifecycleEventListener() {
            @Override
            public void onHostResume() {

            }

            @Override
            public void onHostPause() {

            }

            @Override
            public void onHostDestroy() {
                context.removeLifecycleEventListener(this);
                lifecycleListeners.remove(headerView);

                // 如果正在滚动中，结束滚动
                UCRefreshableView.SmoothScrollRunnable runnable = headerView.getSmoothScrollRunnable();
                if (runnable != null && runnable.isRunning()) {
                    headerView.getSmoothScrollRunnable().stop();
                }

                headerView.resetState();//重置状态

            }
        };
        // The listener is stored before registering so onDropViewInstance can find and remove it.
        lifecycleListeners.put(headerView, lifecycleListener);
        context.addLifecycleEventListener(lifecycleListener);
        headerView.setOnPullOffsetChangedListener(new UCRefreshableView.OnPullOffsetChangedListener() {
            @Override
            public void onPullOffsetChanged(int offset) {
                // Each offset change sends the value under the key "offset".
                WritableMap event = Arguments.createMap();
                event.putInt("offset", offset);
                context.getJSModule(RCTEventEmitter.class).receiveEvent(headerView.getId(), "onPullOffsetChanged", event);
            }
        });
        return headerView;
    }

    @Override
    public void onDropViewInstance(UCRNRefreshHeaderView view) {
        // Removing from the map first means a later host destroy has no entry left for this view.
        LifecycleEventListener listener = lifecycleListeners.remove(view);
        if (listener != null) {
            ((ReactContext) view.getContext()).removeLifecycleEventListener(listener);
        }
        super.onDropViewInstance(view);
    }

    @Override
    public void receiveCommand(UCRNRefreshHeaderView view, int commandId, ReadableArray args) {
        // Any id other than 0 or 1 is ignored here but still passed to the superclass.
        switch (commandId) {
            case 0:
                view.startRefreshing(false);
                break;
            case 1:
                view.collapseHeader();
                break;
            default:
                break;
        }
        super.receiveCommand(view, commandId, args);
    }
}
