/*
 * Exposes analytics calls to JS: each React method takes the current activity and forwards its
 * arguments to AnalyticsAgent, converting ReadableMap parameters with
 * AHRNNetworkModule.retSpliceParams first. The module adds itself as a lifecycle listener when
 * constructed and removes itself in onHostDestroy; resume and pause do nothing.
 */
package com.calbedor.usedcar.ucrn.module;

import android.app.Activity;

import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.rnkitnative.module.AHRNNetworkModule;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class UCRNStatisticsModule extends ReactContextBaseJavaModule implements  LifecycleEventListener {
    public static final String TAG = "UCRNStatisticsModule";
    private static final String IS_HAVEAD = "1";
    private static final int TYPE_EXPOSURE = 0;
    private static final int TYPE_VISIBLE = 1;

    public UCRNStatisticsModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        reactApplicationContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void onEvent(String eventId, int eventType, String label, ReadableMap readableMap) {
        // getCurrentActivity can return null when no activity is attached; the value is passed on
        // without a check.
        Activity activity = getCurrentActivity();
        AnalyticsAgent.onEvent(activity, eventId, eventType, label, AHRNNetworkModule.retSpliceParams(readableMap));
    }

    @ReactMethod
    public void beginEvent(String eventId, int eventType, String label, ReadableMap readableMap) {
        Activity activity = getCurrentActivity();
        // The module keeps no state between beginEvent and endEvent; matching the two calls is
        // left to the JS caller.
        AnalyticsAgent.beginEvent(activity, eventId, eventType, label, AHRNNetworkModule.retSpliceParams(readableMap));
    }

    @ReactMethod
    public void endEvent(String eventId, int eventType, String label, ReadableMap readableMap) {
        Activity activity = getCurrentActivity();
        AnalyticsAgent.endEvent(activity, eventId, eventType, label, AHRNNetworkModule.retSpliceParams(readableMap));
    }

    @ReactMethod
    public void beginFlowPageView(String pageName) {
        Activity activity = getCurrentActivity();
        // Page views carry only the page name; no parameters are forwarded.
        AnalyticsAgent.beginPageView(activity, pageName);
    }

    @ReactMethod
    public void endFlowPageView(String pageName) {
        Activity activity = getCurrentActivity();
        AnalyticsAgent.endPageView(activity, pageName);
    }

    @ReactMethod
    public void reportError(int errorCode, String errorMessage, ReadableMap readableMap) {
        Activity activity = getCurrentActivity();
        // Unlike the event methods, the converted parameters are serialized to a JSON string
        // before being passed.
        AnalyticsAgent.reportError(activity, errorCode, errorMessage,
                JsonUtil.toJson(AHRNNetworkModule.retSpliceParams(readableMap)));
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Registration happens only in the constructor, so after this the module receives no
        // lifecycle callbacks even if the host resumes again.
        getReactApplicationContext().removeLifecycleEventListener(this);
    }
}
