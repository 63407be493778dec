package com.calbedor.ahkit.util;

/** The input checks under the util package; the work is in {@link com.calbedor.ahkit.utils.ValidateUtil}. */
public class ValidateUtil extends com.calbedor.ahkit.utils.ValidateUtil {
}
