/*
 * Forwards page status changes from a notifier into React Native as view events. When a view is
 * created, the manager looks up the "paramStateNotifier" parameter and, if it is an
 * AHRNSurfaceStatusNotifier, adds itself as a listener. The notifier then calls onBootResume,
 * onResume and onPause, and each of these emits an event of the same name on the view kept in
 * mView. Events are emitted only while mView is set, and onCatalystInstanceDestroy clears it.
 */
package com.calbedor.rnkitnative.manager;

import android.view.View;

import com.calbedor.rnkitnative.bean.AHRNSurfaceStatusNotifier;
import com.calbedor.rnkitnative.listener.SurfaceStatusListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Rn view manager -- monitor page status
 */
public class AHRNSurfaceStatusViewManager extends AHBaseViewManager<View> implements SurfaceStatusListener {

    public AHRNSurfaceStatusViewManager(ReactInstanceManager reactInstanceManager) {
        super(reactInstanceManager);
    }

    /**
     * Holds only the most recently created view, because each createViewInstance overwrites it, so
     * status events go to that one view's id.
     */
    private View mView;

    @Override
    public String getName() {
        return "AHRNSurfaceStatusView";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        // Registration runs on every view creation and before the new view is assigned, so a
        // callback arriving now finds mView null or still pointing at the previous view.
        addSurfaceStatusListener();
        mView = new View(reactContext);
        return mView;
    }

    @Override
    public void onBootResume() {
        if (null == mView) {
            return;
        }
        // The view was built with a ThemedReactContext, which is a ReactContext, so the cast holds
        // for views created here; the event carries no payload.
        ReactContext context =(ReactContext) mView.getContext();
        context.getJSModule(RCTEventEmitter.class).receiveEvent(
                mView.getId(),
                "onBootResume",
                null
        );
    }

    @Override
    public void onResume() {
        if (null == mView) {
            return;
        }
        ReactContext context =(ReactContext) mView.getContext();
        context.getJSModule(RCTEventEmitter.class).receiveEvent(
                mView.getId(),
                "onResume",
                null
        );
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Clearing the view turns any later status callback into an early return instead of an
        // emit through a destroyed context.
        super.onCatalystInstanceDestroy();
        if (null != mView) {
            mView = null;
        }
    }

    @Override
    public void onPause() {
        if (null == mView) {
            return;
        }
        ReactContext context =(ReactContext) mView.getContext();
        context.getJSModule(RCTEventEmitter.class).receiveEvent(
                mView.getId(),
                "onPause",
                null
        );
    }



    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Each native event name maps to the bubbled registration name that JS uses as the prop,
        // so "onPause" reaches a JS onPause handler; these names must match the strings passed to
        // receiveEvent above.
        return MapBuilder.<String, Object>builder()
                .put(
                        "onBootResume",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onBootResume")))
                .put(
                        "onResume",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onResume")))
                .put(
                        "onPause",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onPause")))
                .build();
    }

    private void addSurfaceStatusListener() {
        Object paramValue = getParamValue("paramStateNotifier");
        // A missing parameter, or one of another type, leaves this manager unregistered, so no
        // status events are ever sent.
        if (null != paramValue) {
            if (paramValue instanceof AHRNSurfaceStatusNotifier){
                AHRNSurfaceStatusNotifier AHRNSurfaceStatusNotifier = (AHRNSurfaceStatusNotifier) paramValue;
                AHRNSurfaceStatusNotifier.addListener(this);
            }
        }
    }


}
