package com.calbedor.usedcar.ucrn.module;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Lets a JS page go back (as the back key does) or close its activity. Both run on the UI thread
 * and do nothing when no activity is in front.
 */
public class AHRNBackExitModule extends ReactContextBaseJavaModule {

    public AHRNBackExitModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNBackExitModule";
    }

    @ReactMethod
    public void goBack() {
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onBackPressed();
                }
            });
        }
    }

    @ReactMethod
    public void exit() {
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
