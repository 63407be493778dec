package com.calbedor.ahkit.util;

/** The screen helpers under their util name; the work is in {@link com.calbedor.ahkit.utils.ScreenUtil}. */
public class ScreenUtil extends com.calbedor.ahkit.utils.ScreenUtil {
}
