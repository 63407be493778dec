package com.calbedor.ums.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Runtime permission checks for the UMS SDK.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /** True when every named permission is granted to this app. */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String p : permissions) {
            if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
