/*
 * Computes the MD5 digest of a string as 32-character lowercase hexadecimal text, and returns the
 * empty string when the runtime offers no MD5.
 */
package com.calbedor.ums.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public class HashUtil {
    /**
     * 计算字符串的MD5值
     *
     * @param originalMsg 原始参数
     * @return 小写十六进制的MD5值，异常时为空串
     */
    public static String md5(String originalMsg) {
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Encode as UTF-8 so that non-ASCII input hashes the same on every host.
            md.update(originalMsg.getBytes(StandardCharsets.UTF_8));
            byte[] b = md.digest();
            StringBuffer buf = new StringBuffer();
            for (int i = 0, length = b.length; i < length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, so -1 prints as ff rather
                // than ffffffff; values below 16 get a leading zero, so 0x0a becomes 0a and every
                // byte takes exactly two digits.
                int nB = b[i] & 0xFF;
                if (nB < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(nB));
            }
            resultString = buf.toString();

        } catch (NoSuchAlgorithmException e) {
            LogUtil.debug("MD5Utility", "getMD5 error");
            e.printStackTrace();
        }
        return resultString;
    }
}
