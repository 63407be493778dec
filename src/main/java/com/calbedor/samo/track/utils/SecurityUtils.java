/*
 * Hashes a string with MD5 and returns the middle 16 of its 32 hex characters in lower case, or
 * null if hashing throws.
 */
package com.calbedor.samo.track.utils;

import java.security.MessageDigest;

public class SecurityUtils {

    public static final String encodeMD5(String inString) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        byte bytes[];
        String value;
        try {
            // getBytes uses the platform default charset, so the same text can give different
            // digests where that charset differs.
            bytes = inString.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(bytes);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte becomes two hex digits, high nibble first: byte 0x3C gives '3' then
                // 'C'. Masking with 0xf after >>> drops the sign-extension bits of negative bytes.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            // 返回中间16位的小写形式
            value = new String(str);
            // An MD5 digest is 16 bytes, so value has 32 characters and this branch keeps indexes
            // 8 through 23.
            if (value.length() > 24) {
                return value.substring(8, 24).toLowerCase();
            } else {
                return value.toLowerCase();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
