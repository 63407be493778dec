package com.calbedor.usedcar.ucrn.module;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

/**
 * The device's last known location for JS. Without the location permission, or when no
 * provider has a fix, the promise is rejected ("-1" and "-2").
 */
public class AHRNLocationModule extends ReactContextBaseJavaModule {
    private final Fragment fragment;

    public AHRNLocationModule(ReactApplicationContext reactContext, Fragment fragment) {
        super(reactContext);
        this.fragment = fragment;
    }

    @Override
    public String getName() {
        return "AHRNLocationModule";
    }

    @ReactMethod
    public void getLocation(Promise promise) {
        Context context = fragment != null && fragment.getContext() != null ? fragment.getContext() : getReactApplicationContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            promise.reject("-1", "no location permission");
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (locationManager != null) {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        if (best == null) {
            promise.reject("-2", "no location");
            return;
        }
        WritableMap result = Arguments.createMap();
        result.putDouble("latitude", best.getLatitude());
        result.putDouble("longitude", best.getLongitude());
        result.putDouble("accuracy", best.getAccuracy());
        result.putDouble("timestamp", best.getTime());
        promise.resolve(result);
    }
}
