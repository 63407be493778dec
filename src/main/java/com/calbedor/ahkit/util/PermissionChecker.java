package com.calbedor.ahkit.util;

/** The permission checks under their util name; the work is in {@link com.calbedor.ahkit.utils.PermissionChecker}. */
public class PermissionChecker extends com.calbedor.ahkit.utils.PermissionChecker {
}
