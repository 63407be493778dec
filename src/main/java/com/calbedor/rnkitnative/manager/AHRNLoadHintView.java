/*
 * Manages a load-state hint layout for React Native. JS sets its state either through the
 * "defaultState" prop or through the "setLoadState" command (id 0), and both go through
 * defaultState. That method picks the error type, adds the no-data button text for type 5, and
 * installs a click listener. The click listener reports clicks back to JS as "clickCallback"
 * events tagged with the view id and the state type.
 */
package com.calbedor.rnkitnative.manager;

import android.view.View;

import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Click events report the clicked view and its own type.
 */
public class AHRNLoadHintView extends SimpleViewManager<AHErrorLayout> {

    private static final String TAG = "AHRNLoadHintView";
    /**
     * One value is shared by every view this manager creates. It is read only when defaultState
     * runs with type 5, so a hint set after that call shows only after the next state change.
     */
    private String noDataBtnHint;

    @Override
    protected AHErrorLayout createViewInstance(ThemedReactContext reactContext) {
        return new AHErrorLayout(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Installs a new listener on every call, so the type reported on click is always the most
     * recently set one. For example, setting type 5 applies the error type and then the stored
     * button hint.
     */
    @ReactProp(name = "defaultState")
    public void defaultState(AHErrorLayout errorLayout, int type) {
        if (errorLayout == null) {
            return;
        }
        if (type == 5) {
            errorLayout.setErrorType(type);
            errorLayout.setNoDataActionContent(noDataBtnHint);
        } else {
            errorLayout.setErrorType(type);
        }
        errorLayout.setActionListener(createListener(errorLayout, type));
    }

    /**
     * Action and retry clicks send the same clickCallback event with the view id and its type,
     * so JS cannot tell them apart from the event alone.
     */
    private AHErrorLayout.ActionListener createListener(final AHErrorLayout errorLayout, final int type) {
        return new AHErrorLayout.ActionListener() {
            @Override
            public void onActionClick(View v) {
                sendClick(v, errorLayout, type);
            }

            @Override
            public void onRetryClick(View v) {
                sendClick(v, errorLayout, type);
            }
        };
    }

    /**
     * Sends the event to the layout's own view id. The getExportedCustomBubblingEventTypeConstants
     * mapping then delivers it to JS as onClickCallback.
     */
    private static void sendClick(View v, AHErrorLayout errorLayout, int type) {
        // A click that arrives without a view sends nothing.
        if (v != null) {
            // The layout was built from the ThemedReactContext in createViewInstance, which is a
            // ReactContext, so this cast holds.
            ReactContext reactContext = (ReactContext) errorLayout.getContext();
            WritableMap event = Arguments.createMap();
            event.putInt("target", errorLayout.getId());
            event.putInt("type", type);
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                    errorLayout.getId(),
                    "clickCallback",
                    event);
        }
    }

    /**
     * Stores the hint on the manager rather than on the given view, which is why the view
     * parameter is unused.
     */
    @ReactProp(name = "noDataBtnHint")
    public void setNoDataBtnHint(AHErrorLayout view, String hint) {
        noDataBtnHint = hint;
    }


    /**
     * Unlike defaultState, this has no null check on the view.
     */
    @ReactProp(name = "noDataHint") public void
    setNoDataContent(AHErrorLayout view, String hint) {
        view.setNoDataContent(hint);
    }

    /**
     * Maps the JS command name "setLoadState" to id 0, which receiveCommand handles.
     */
    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap();
        map.put("setLoadState", 0);
        return map;
    }

    @Override
    public void receiveCommand(AHErrorLayout root, int commandId, ReadableArray args) {
        if (commandId == 0) {
            defaultState(root, args.getInt(0));
        }
        super.receiveCommand(root, commandId, args);
    }

    /**
     * Adds no direct events of its own. Click events go through the bubbling map below.
     */
    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return super.getExportedCustomDirectEventTypeConstants();
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put(
                        "clickCallback",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onClickCallback")))
                .build();
    }
}
