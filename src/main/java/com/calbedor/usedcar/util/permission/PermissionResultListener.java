/*
 * Global observer that PermissionUtil notifies after each location request, before the caller's
 * callback.
 */
package com.calbedor.usedcar.util.permission;

public interface PermissionResultListener {

    void onResult(String[] lacked, String[] denied);
}
