package com.calbedor.advertsdk.common.util;

import java.util.List;

/**
 * The answer to a permission request the ad SDK made through IPermissionBridge.
 */
public interface IPermissionCallback {

    void onGranted(List<String> permissions);

    void onDenied(List<String> permissions);
}
