package com.calbedor.ahkit.utils;

/** The phone number checks under the name RegexUtil; the work is in {@link ValidateUtil}. */
public class RegexUtil extends ValidateUtil {
}
