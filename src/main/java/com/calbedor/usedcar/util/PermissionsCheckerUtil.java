package com.calbedor.usedcar.util;

import android.content.Context;

/**
 * The app's name for the permission checker of the shared library
 * (atclibrary.permissions.PermissionsCheckerUtil), with the negative check the old screens ask.
 */
public class PermissionsCheckerUtil extends com.melrilio.atclibrary.permissions.PermissionsCheckerUtil {

    /** True when the app has not been granted permission. */
    public static boolean lacksPermission(Context context, String permission) {
        return !hasPermission(context, permission);
    }
}
