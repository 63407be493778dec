/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, using one fixed key built
 * from a UTF-8 string. encrypt returns the ciphertext as hex followed by an "&id=" fragment, while
 * decrypt takes bare hex. Both print the stack trace and return an empty string on any failure.
 */
package com.calbedor.ahnetwork.httpdns.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DesUtils {

    private static final String ID_SUFFIX = "YOUR_ACCOUNT_ID";
    private static final String DES_KEY = "CHANGEME";

    /**
     * 加密
     */
    public static String encrypt(String original) {
        try {

            // The key is rebuilt on every call, so encrypt and decrypt hold no state between
            // calls.
            SecretKeySpec key = new SecretKeySpec(DES_KEY.getBytes("utf-8"), "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte data[] = original.getBytes("utf-8");
            byte encryptedData[] = cipher.doFinal(data);
            // Example: a 5-byte UTF-8 input pads to one 8-byte block, which gives 16 hex
            // characters before the suffix.
            return Hex.encodeHexString(encryptedData) + "&id=" + ID_SUFFIX;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解密
     */
    public static String decrypt(String real) {
        try {
            SecretKeySpec key = new SecretKeySpec(DES_KEY.getBytes("utf-8"), "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

            cipher.init(Cipher.DECRYPT_MODE, key);
            // Expects only the hex text that encrypt produced, without the "&id=" part it appends.
            byte encryptedData[] = Hex.decodeHex(real.toCharArray());
            byte decryptedData[] = cipher.doFinal(encryptedData);
            return new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
