package com.calbedor.business.permission.checker;

import android.content.Context;

import java.util.List;

/** Says whether permissions are granted. */
public interface PermissionChecker {
    boolean hasPermission(Context context, String... permissions);

    boolean hasPermission(Context context, List<String> permissions);
}
