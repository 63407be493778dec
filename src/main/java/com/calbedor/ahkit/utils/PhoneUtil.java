package com.calbedor.ahkit.utils;

/** The phone number checks under the name PhoneUtil; the work is in {@link ValidateUtil}. */
public class PhoneUtil extends ValidateUtil {
}
