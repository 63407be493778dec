/*
 * Small string helpers for URL file names, masked phone numbers, digit checks and http(s) URL
 * checks.
 */
package com.calbedor.usedcar.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 获取url文件名
     */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (fileName.contains("?")) {
            return fileName.split("\\?")[0];
        }
        return fileName;
    }

    /**
     * 隐藏手机号
     */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }

        StringBuffer sb = new StringBuffer(phone);
        // Replaces characters 3 to 6: "13812345678" gives "138****5678". Shorter input gets the
        // stars in place of what remains ("12345" gives "123****"), and input under three
        // characters throws StringIndexOutOfBoundsException.
        sb.replace(3, 7, "****");
        return sb.toString();
    }

    /**
     * 是否是纯数字
     */
    public static boolean isDigits(String obj) {
        if (null == obj) {
            return false;
        }
        // The pattern allows zero digits, so an empty string returns true.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(obj);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return true;
        } else {
            return false;
        }
    }
}
