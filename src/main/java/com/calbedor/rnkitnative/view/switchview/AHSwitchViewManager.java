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

public class AHSwitchViewManager extends SimpleViewManager<AHSwitchView> {

    private static final CompoundButton.OnCheckedChangeListener ON_CHECKED_CHANGE_LISTENER = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(null != buttonView && buttonView.getParent() != null) {
                final ViewGroup parent = (ViewGroup)buttonView.getParent();
                final ReactContext reactContext = (ReactContext)parent.getContext();
                final WritableMap param = Arguments.createMap();
                param.putInt("target", parent.getId());
                param.putBoolean("ischecked", isChecked);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(parent.getId(), "topChange", param);
            }
        }
    };

    private boolean mHasAddListener = false;

    @Override
    protected AHSwitchView createViewInstance(ThemedReactContext reactContext) {
        AHSwitchView switchView = new AHSwitchView(reactContext);
        mHasAddListener = false;
        return switchView;
    }

    @ReactProp(name = "ischecked")
    public void setChecked(AHSwitchView switchView, boolean checked){
        switchView.setChecked(checked);
        if(!mHasAddListener){
            mHasAddListener = true;
            switchView.setOnCheckedChangeListener(ON_CHECKED_CHANGE_LISTENER);
        }
    }



    @Override
    public String getName() {
        return "AHSwitchView";
    }



}
