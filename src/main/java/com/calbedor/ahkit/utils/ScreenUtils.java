package com.calbedor.ahkit.utils;

/** The screen helpers under their plural name; the work is in {@link ScreenUtil}. */
public class ScreenUtils extends ScreenUtil {
}
