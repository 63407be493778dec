package com.calbedor.ahkit.permission;

/** The permission checks under their permission name; the work is in {@link com.calbedor.ahkit.utils.PermissionChecker}. */
public class PermissionChecker extends com.calbedor.ahkit.utils.PermissionChecker {
}
