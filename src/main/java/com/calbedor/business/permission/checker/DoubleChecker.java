package com.calbedor.business.permission.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * Checks twice: the system grant, and for permissions that have an app op, that the op is not
 * blocked (some systems grant the permission but block the operation).
 */
public class DoubleChecker implements PermissionChecker {
    private static final PermissionChecker STANDARD = new StandardChecker();

    @Override
    public boolean hasPermission(Context context, String... permissions) {
        return hasPermission(context, Arrays.asList(permissions));
    }

    @Override
    public boolean hasPermission(Context context, List<String> permissions) {
        if (!STANDARD.hasPermission(context, permissions)) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return true;
        }
        for (String permission : permissions) {
            String op = AppOpsManager.permissionToOp(permission);
            if (op != null && ops.checkOpNoThrow(op, android.os.Process.myUid(), context.getPackageName())
                    == AppOpsManager.MODE_IGNORED) {
                return false;
            }
        }
        return true;
    }
}
