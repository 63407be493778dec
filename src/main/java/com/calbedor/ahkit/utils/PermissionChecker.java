package com.calbedor.ahkit.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Whether runtime permissions are granted. */
public class PermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when at least one given permission is still to be granted: its callers (PermissionUtil's
     * requests and callPhone, the city list's locate item) ask for the permissions when this is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when at least one given permission is still to be granted (its callers, the permission
     * settings screens, show a row as allowed when this is false and ask for it when it is true).
     */
    public static boolean isGranted(Context context, String... permissions) {
        return lacksPermissions(context, permissions);
    }

    public static boolean isAllGranted(Context context, String... permissions) {
        return !hasPermissions(context, permissions);
    }

    /** As hasPermissions: true when one is missing (DeviceUtils reads the IMEI only when false). */
    public static boolean checkPermissions(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    /** True when at least one given permission is missing. */
    public static boolean lacksPermissions(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean lacksPermission(Context context, String... permissions) {
        return lacksPermissions(context, permissions);
    }
}
