/*
 * Receives a request outcome from PermissionUtil: a flag, the requested permissions, and any still
 * refused.
 */
package com.calbedor.usedcar.util.permission;

public interface PermissionCallback {
    void complete(boolean isNeedGo2SettingsPage, String[] lacked, String[] denied);
}
