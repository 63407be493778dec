package com.calbedor.ahkit.util;

/** The user-info helpers under their util name; the work is in {@link com.calbedor.ahkit.utils.UserInfoUtil}. */
public class UserInfoUtil extends com.calbedor.ahkit.utils.UserInfoUtil {
}
