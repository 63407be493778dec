package com.calbedor.ahkit.utils;

/** The crypto helpers under their utils name; the work is in {@link com.calbedor.ahkit.util.EncryptUtil}. */
public class EncryptUtil extends com.calbedor.ahkit.util.EncryptUtil {
}
