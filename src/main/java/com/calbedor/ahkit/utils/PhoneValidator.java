package com.calbedor.ahkit.utils;

/** The phone number check under the name PhoneValidator; the work is in {@link ValidateUtil}. */
public class PhoneValidator extends ValidateUtil {

    public static boolean isValidPhone(String phone) {
        return isMobile(phone);
    }
}
