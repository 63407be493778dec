/*
 * Encrypts and decrypts strings with Triple DES in CBC mode, converts bytes to and from Base64
 * with its own coder, and computes MD5 hex digests. encryptDes runs UTF-8 text through the cipher
 * and then base64Encode. decryptDes runs base64Decode and then the cipher, so the two must keep
 * the same key, IV and transformation to round-trip. The key is fetched from ApiParams on every
 * call, and nothing is cached between calls. The short public methods at the end only forward to
 * these.
 */
package com.calbedor.ahkit.util;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.ApiParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypt util class.
 */

public class EncryptUtil {
    /**
     * Eight bytes, which is one DESede block and the IV length CBC requires; any other length
     * makes cipher.init throw, and the method then returns null.
     */
    private static final String IV_VALUE = "appapich";
    private static final String CHARSET_NAME = "UTF-8";

    /**
     * Returns null when the key is empty or any step throws, including a null text, a key
     * DESedeKeySpec rejects for having fewer than 24 bytes, or a cipher failure; otherwise it
     * returns the ciphertext in Base64. PKCS5 padding always adds 1 to 8 bytes, so 5 text bytes
     * give 8 cipher bytes (12 Base64 chars) and 8 text bytes give 16 (24 chars).
     */
    public static String encryptDes(Context context, String text) {
        String key = ApiParams.getKeyPart(context);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        byte[] encrypted = null;
        try {
            // Only the first 24 bytes of the key's default-charset encoding take part;
            // DESedeKeySpec ignores any bytes past them.
            DESedeKeySpec desEdeKeySpec = new DESedeKeySpec(key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(desEdeKeySpec);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(IV_VALUE.getBytes()));
            byte[] plainBytes = text.getBytes(CHARSET_NAME);
            encrypted = cipher.doFinal(plainBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return base64Encode(encrypted).toString();
    }

    /**
     * Returns null when the key is empty or when decoding or decryption fails. Bad Base64 or a
     * null string throws from base64Decode inside the try. A wrong key or altered data usually
     * fails as a padding error. Both leave plainText null. The decoder skips the spaces
     * base64Encode inserts, so encryptDes output can be passed straight in.
     */
    public static String decryptDes(Context context, String base64) {
        String key = ApiParams.getKeyPart(context);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String plainText = null;
        try {
            DESedeKeySpec desEdeKeySpec = new DESedeKeySpec(key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(desEdeKeySpec);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(IV_VALUE.getBytes()));
            byte[] decrypted = cipher.doFinal(base64Decode(base64));
            plainText = new String(decrypted, CHARSET_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

    /**
     * Returns the 32-char lowercase hex of the MD5 of the string's default-charset bytes, or null
     * for a null source because the NullPointerException is caught. For byte 0xA5, which is -91
     * after sign extension, the lookups give 'A' and '5', lowered to "a5".
     */
    public static final String md5Hex(String source) {
        char _hex[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] strTemp = source.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] b = mdTemp.digest();     //  MD5的计算结果是一个 128 位的长整数，用字节表示就是 16 个字节
            int j = b.length;              //  长度为16
            char chars[] = new char[j * 2];   //  每个字节用 16 进制表示的话，使用两个字符，所以表示成 16 进制需要 32 个字符
            int k = 0;                      //  表示转换结果中对应的字符位置
            for (int i = 0; i < j; i++) {
                //  从第一个字节开始，对 MD5 的每一个字节 转换成 16 进制字符的转换
                byte byte0 = b[i];
                //  取字节的高 4 位
                //  >>> 为逻辑右移，将符号位一起右移
                chars[(k++)] = _hex[byte0 >>> 4 & 0xf];
                //  取字节的低 4 位
                chars[(k++)] = _hex[byte0 & 0xf];
            }
            // The table holds uppercase digits, so this lowering is what makes the result equal
            // md5Padded's for the same input.
            return new String(chars).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 此方法用的JDK内置 md5
     */
    public static String md5Padded(String plainText) {
        // Gives the same lowercase 32-char hex as md5Hex, but a null input throws here instead of
        // returning null.
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
        byte[] digest = md.digest(plainText.getBytes());
        BigInteger bigInt = new BigInteger(1,digest);//这里的1代表正数
        String md5 = bigInt.toString(16);//转换为16进制
        //如果位数不足32位然后用0填充
        while(md5.length() < 32) {
            // BigInteger with signum 1 reads the 16 bytes as a positive number, and its hex form
            // drops leading zero digits; a digest starting with byte 0x0F prints 31 chars, and
            // this loop adds one "0".
            md5="0" + md5;
        }
        return md5;
    }

    /**
     * BASE64 字符编码表
     */
    private final static char[] BASE64_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();


    /**
     * Standard Base64 with "=" padding, except that a space follows every 15 four-char groups (60
     * chars), even after the last group when the input length is a multiple of 45 bytes. Null
     * input gives "". The loop takes three bytes while at least three remain, and the tail code
     * handles one or two leftover bytes.
     */
    public static String base64Encode(byte[] input) {
        if (input == null) {
            return "";
        }
        int length = input.length;
        StringBuffer output = new StringBuffer(input.length * 3 / 2);
        int end = length - 3;
        int index = 0;
        final int splitLineLength = 60;

        int splitCount = 0;
        int altitude = 0;
        for (splitCount = 0; index <= end; ) {
            // Packs three bytes into 24 bits and emits four 6-bit indexes; bytes 77, 97, 110 give
            // 5071214, which yields indexes 19, 22, 5, 46 and the chars "TWFu".
            int i = ((input[index] & 0xFF) << 16)
                    | ((input[(index + 1)] & 0xFF) << 8)
                    | (input[(index + 2)] & 0xFF);

            output.append(BASE64_ALPHABET[(i >> 18 & 0x3F)]);
            output.append(BASE64_ALPHABET[(i >> 12 & 0x3F)]);
            output.append(BASE64_ALPHABET[(i >> 6 & 0x3F)]);
            output.append(BASE64_ALPHABET[(i & 0x3F)]);
            index += 3;
            // splitCount counts the groups on the current line; the test first holds on the 15th
            // group (count 14 = 60/4 - 1), which appends the space and restarts the count.
            if (splitCount++ >= splitLineLength / 4 - 1) {
                output.append(" ");
                splitCount = 0;
            }
        }
        // altitude becomes the input length. index == length-2 means two bytes are left, and only
        // if that fails is altitude decremented to test for one byte left. With 5 bytes the loop
        // stops at index 3, and the first branch writes three chars and "=". With 4 bytes it also
        // stops at 3, and the second branch writes two chars and "==". With 0 bytes or a multiple
        // of 3, neither branch runs.
        altitude += length;
        if (index == altitude - 2) {
            int i = ((input[index] & 0xFF) << 16) | ((input[(index + 1)] & 0xFF) << 8);

            output.append(BASE64_ALPHABET[(i >> 18 & 0x3F)]);
            output.append(BASE64_ALPHABET[(i >> 12 & 0x3F)]);
            output.append(BASE64_ALPHABET[(i >> 6 & 0x3F)]);
            output.append("=");
        } else if (index == --altitude) {
            int i = (input[index] & 0xFF) << 16;
            output.append(BASE64_ALPHABET[(i >> 18 & 0x3F)]);
            output.append(BASE64_ALPHABET[(i >> 12 & 0x3F)]);
            output.append("==");
        }
        return output.toString();
    }

    /**
     * Inverts BASE64_ALPHABET: 'A'-'Z' give 0-25, 'a'-'z' give 26-51 and digits give 52-61. '='
     * maps to 0 so a padded group still sums. Any other char throws a RuntimeException, which
     * decode relies on.
     */
    private static int base64DecodeChar(char s) {
        if ((s >= 'A') && (s <= 'Z'))
            return s - 'A';
        if ((s >= 'a') && (s <= 'z'))
            return s - 'a' + 26;
        if ((s >= '0') && (s <= '9'))
            return s - '0' + 26 + 26;
        switch (s) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0;
        }
        throw new RuntimeException("unexpected code: " + s);
    }

    /**
     * Malformed input surfaces as a RuntimeException, either from base64DecodeChar or from charAt
     * when the last group is short. An IOException is rethrown as a RuntimeException with no
     * message.
     */
    public static byte[] base64Decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeToStream(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }
    /**
     * 解码
     */
    private static void decodeToStream(String s, OutputStream os)
            throws IOException {

        int i = 0;

        int len = s.length();
        int altitude;
        while (true) {
            // Chars up to and including space, which covers newline, tab and other control chars,
            // are skipped only between groups. Inside a group all four chars are read as they are,
            // so a space there reaches base64DecodeChar and throws.
            if ((i < len) && (s.charAt(i) <= ' '))
                i++;
            else {
                if (i == len)
                    break;
                // Fewer than four chars left makes charAt throw StringIndexOutOfBoundsException.
                // "TWFu" sums to 5071214 and writes bytes 77, 97, 110. A '=' in the third place
                // stops after one byte and in the fourth after two, and decoding ends at that
                // group.
                altitude = (base64DecodeChar(s.charAt(i)) << 18)
                        + (base64DecodeChar(s.charAt(i + 1)) << 12)
                        + (base64DecodeChar(s.charAt(i + 2)) << 6)
                        + base64DecodeChar(s.charAt(i + 3));

                os.write(altitude >> 16 & 0xFF);
                if (s.charAt(i + 2) == '=')
                    break;

                os.write(altitude >> 8 & 0xFF);
                if (s.charAt(i + 3) == '=') {
                    break;
                }
                os.write(altitude & 0xFF);
                i += 4;
            }
        }
    }

    /** 3DES with the app key (see encryptDes); null when the key is empty. */
    public static String encrypt(Context context, String text) {
        return encryptDes(context, text);
    }

    /** 3DES with the application's context. */
    public static String encrypt(String text) {
        return encryptDes(com.calbedor.ahnetwork.AppHolder.getContext(), text);
    }

    /**
     * Encrypts rather than just encoding; the result is the same as encryptDes and
     * encrypt(Context, String).
     */
    public static String encode(Context context, String text) {
        return encryptDes(context, text);
    }

    /** The text of a Base64 string; text that is no Base64 (a typed password) is returned as it is. */
    public static String decode(String base64) {
        // Null and "" come back unchanged. Any text made only of alphabet chars in complete groups
        // of four is decoded rather than returned, so "abcd" comes back as three decoded bytes
        // read as UTF-8.
        if (TextUtils.isEmpty(base64)) {
            return base64;
        }
        try {
            return new String(base64Decode(base64), CHARSET_NAME);
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch exists only to satisfy the
            // checked exception.
            return null;
        } catch (RuntimeException notBase64) {
            return base64;
        }
    }

    /** MD5 hex digest. */
    public static String hash(String text) {
        return md5Hex(text);
    }
}
