package com.calbedor.ahkit.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A mobile number is 11 digits starting with 1, under every name the app checks it by. */
public class ValidateUtilTest {

    @Test
    public void mobileNumbers() {
        assertTrue(ValidateUtil.isMobile("13800138000"));
        assertTrue(PhoneValidator.isValidPhone(" 15912345678 "));
        assertFalse(RegexUtil.isMobile("1380013800"));
        assertFalse(PhoneUtils.isMobile("23800138000"));
        assertFalse(com.calbedor.ahkit.util.ValidateUtil.isMobile("1380013800a"));
        assertFalse(ValidateUtil.isMobile(null));
    }
}
