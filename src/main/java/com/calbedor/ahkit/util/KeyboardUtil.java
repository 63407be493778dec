package com.calbedor.ahkit.util;

/** The keyboard helpers under the name KeyboardUtil; the work is in {@link com.calbedor.ahkit.utils.KeyboardUtil}. */
public class KeyboardUtil extends com.calbedor.ahkit.utils.KeyboardUtil {
}
