package com.calbedor.ums.common;

/** The SDK's log under the name AppLogger; the work is in {@link LogUtil}. */
public class AppLogger extends LogUtil {
}
