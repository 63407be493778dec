package com.calbedor.advertsdk.common.util;

import android.app.Activity;

import java.io.File;

/**
 * The host app's permission handling for the ad SDK, e.g. asking to install a downloaded APK.
 */
public interface IPermissionBridge {

    /** Asks to install the downloaded APK file. */
    void requestPermission(Activity activity, IPermissionCallback callback, File apkFile);

    /** Asks for runtime permissions (e.g. storage before a download). */
    void requestPermission(Activity activity, IPermissionCallback callback, String... permissions);
}
