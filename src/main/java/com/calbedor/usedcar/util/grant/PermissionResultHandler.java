package com.calbedor.usedcar.util.grant;

import android.app.Activity;

import com.calbedor.usedcar.util.permission.PermissionUtil;

/** Forwards a screen's permission answer to the pending request of {@link PermissionUtil}. */
public final class PermissionResultHandler {

    private PermissionResultHandler() {
    }

    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtil.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
