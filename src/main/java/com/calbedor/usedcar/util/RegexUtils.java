/*
 * Validates user input against fixed regular expressions for mobile numbers, special characters,
 * passwords, numbers, VINs and alphanumerics. Empty or null input gives false in every method.
 * Every check except containsSpecialChar must match the whole string.
 */
package com.calbedor.usedcar.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则验证
 */
public class RegexUtils {
    /**
     * 验证手机格式
     */
    public static boolean isMobileNumber(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            // Eleven digits starting with 1, with a second digit from 3 to 9: "13812345678" passes
            // and "12345678901" fails.
            String telRegex = "^(1((3[0-9])|(4[0-9])|(5[0-9])|(6[0-9])|(7[0-9])|(8[0-9])|(9[0-9])))\\d{8}$";
            return matchRegex(mobile, telRegex);
        }

        return false;
    }

    /**
     * 是否包含特殊字符
     */
    public static boolean containsSpecialChar(String string) {
        if (!TextUtils.isEmpty(string)) {
            // Finds one character anywhere from the listed ASCII and full-width punctuation.
            // Underscore, hyphen and space aren't in the set, so "a_b-c" gives false.
            String specialRegex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern pattern = Pattern.compile(specialRegex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(string);

            return matcher.find();
        }

        return false;
    }

    /**
     * 是否是合法的包含字母的数字
     */
    public static boolean isValidPassword(String password) {
        if (!TextUtils.isEmpty(password)) {
            // 8 to 25 characters from letters, digits and the listed symbols, with at least one
            // letter and one digit: "abc12345" passes and "12345678" fails.
            String validPassword = "^(?=.*[A-Za-z])(?=.*\\d)[0-9A-Za-z`~!@#$%^&*()_\\-={}\\|\\[\\]\\:\";'<>\\?,\\.\\/\\\\]{8,25}$";
            return matchRegex(password, validPassword);
        }
        return false;
    }

    /**
     * 是否是数字
     */
    public static boolean isNumeric(String number) {
        if (!TextUtils.isEmpty(number)) {
            // Unsigned digits with an optional fractional part; "3." and ".5" fail.
            String isNumeric = "^[0-9]+(\\.[0-9]+)?$";
            return matchRegex(number, isNumeric);

        }
        return false;
    }

    /**
     * 是否是合格的车架号
     */
    public static boolean isVin(String vin) {
        if (!TextUtils.isEmpty(vin)) {
            // 17 characters of digits and letters other than I, O and Q, neither all digits nor
            // all letters.
            String vinRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9a-hj-npr-zA-HJ-NPR-Z]{17}$";
            return matchRegex(vin, vinRegex);
        }
        return false;
    }

    /**
     * 判断字符串是数字或字母
     */
    public static boolean isAlphanumeric(String alphanumeric) {
        if (!TextUtils.isEmpty(alphanumeric)) {
            String alphanumericRegex = "^[A-Za-z0-9]+$";
            return matchRegex(alphanumeric, alphanumericRegex);
        }
        return false;
    }

    private static boolean matchRegex(String text, String regex) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(regex)) {
            return false;
        }

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);

        return matcher.matches();
    }

}
