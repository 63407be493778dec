package com.calbedor.ahkit.utils;

/** The keyboard helpers under the name KeyBoardUtil; the work is in {@link com.calbedor.ahkit.utils.KeyboardUtil}. */
public class KeyBoardUtil extends com.calbedor.ahkit.utils.KeyboardUtil {
}
