package com.calbedor.ahkit.utils;

/** The keyboard helpers under the name KeyboardUtils; the work is in {@link com.calbedor.ahkit.utils.KeyboardUtil}. */
public class KeyboardUtils extends com.calbedor.ahkit.utils.KeyboardUtil {
}
