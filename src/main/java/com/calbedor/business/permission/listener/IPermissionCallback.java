package com.calbedor.business.permission.listener;

import android.app.Activity;

import com.calbedor.business.permission.runtime.MRequest;

/** The app's hook before a location permission request (e.g. its own explanation first). */
public interface IPermissionCallback {
    void onLocation(Activity activity, MRequest.LocationPermissionListener listener);
}
