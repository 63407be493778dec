package com.calbedor.ahkit.utils;

/** The phone number checks under the name PhoneUtils; the work is in {@link ValidateUtil}. */
public class PhoneUtils extends ValidateUtil {
}
