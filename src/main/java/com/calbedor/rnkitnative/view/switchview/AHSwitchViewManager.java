/*
 * Exposes AHSwitchView to React Native. It creates instances, applies the "ischecked" prop to
 * them, and reports toggles to JS as "topChange" events through one static listener shared by all
 * views. The first prop value a view receives is applied with that listener detached, so setting
 * the initial state never sends an event back to JS.
 */
package com.calbedor.rnkitnative.view.switchview;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AHSwitchViewManager extends SimpleViewManager<AHSwitchView> {

    /**
     * It reaches the owning AHSwitchView as the CheckBox's parent and uses the parent's id as the
     * event target, so every instance can share one listener.
     */
    private static final CompoundButton.OnCheckedChangeListener ON_CHECKED_CHANGE_LISTENER = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(null != buttonView && buttonView.getParent() != null) {
                final ViewGroup parent = (ViewGroup)buttonView.getParent();
                // The cast holds because createViewInstance builds each view from a
                // ThemedReactContext, which is a ReactContext.
                final ReactContext reactContext = (ReactContext)parent.getContext();
                final WritableMap param = Arguments.createMap();
                param.putInt("target", parent.getId());
                param.putBoolean("ischecked", isChecked);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(parent.getId(), "topChange", param);
            }
        }
    };

    /**
     * Switches that have had their first checked value; that first value sends no event to JS.
     */
    private final Set<AHSwitchView> mHasFirstValue = Collections.newSetFromMap(new WeakHashMap<AHSwitchView, Boolean>());

    @Override
    protected AHSwitchView createViewInstance(ThemedReactContext reactContext) {
        AHSwitchView switchView = new AHSwitchView(reactContext);
        switchView.setOnCheckedChangeListener(ON_CHECKED_CHANGE_LISTENER);
        return switchView;
    }

    @ReactProp(name = "ischecked")
    public void setChecked(AHSwitchView switchView, boolean checked){
        // add returns true only for a view's first value, and the weak map lets discarded views
        // fall out of the set.
        if(mHasFirstValue.add(switchView)){
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked(checked);
            switchView.setOnCheckedChangeListener(ON_CHECKED_CHANGE_LISTENER);
        } else {
            // Here the listener stays attached, so JS gets an event whenever a later value
            // actually changes the checked state.
            switchView.setChecked(checked);
        }
    }



    @Override
    public String getName() {
        return "AHSwitchView";
    }



}
