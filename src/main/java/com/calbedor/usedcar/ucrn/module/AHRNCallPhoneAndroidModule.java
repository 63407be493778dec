package com.calbedor.usedcar.ucrn.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Opens the dialer with a number JS passes; the user places the call.
 */
public class AHRNCallPhoneAndroidModule extends ReactContextBaseJavaModule {

    public AHRNCallPhoneAndroidModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AHRNCallPhoneAndroidModule";
    }

    @ReactMethod
    public void callPhone(String phoneNumber, Promise promise) {
        if (TextUtils.isEmpty(phoneNumber)) {
            promise.reject("-1", "phone number is empty");
            return;
        }
        Activity activity = getCurrentActivity();
        Context context = activity != null ? activity : getReactApplicationContext();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            promise.reject("-1", "no app can handle dialing", e);
            return;
        }
        promise.resolve(true);
    }
}
