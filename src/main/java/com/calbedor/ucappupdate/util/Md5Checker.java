/*
 * Computes the MD5 of a file and compares it, ignoring case, with an expected hex string. The file
 * is hashed in 2048-byte chunks and the digest is turned into lowercase hex by toHex. Any
 * exception ends in false after the stream is closed.
 */
package com.calbedor.ucappupdate.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Checker {
    public static boolean checkMd5(String filePath, String md5) {
        InputStream inputStream = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            File file = new File(filePath);
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[2048];
            long readSum = 0;
            int len;
            long length = file.length();

            // Reading stops at the file length taken before the loop, or earlier when the thread
            // is interrupted, which hashes only part of the file.
            while (readSum < length && !Thread.interrupted()) {
                len = inputStream.read(buffer);
                readSum += len;
                messageDigest.update(buffer, 0, len);
            }

            byte[] bytes = messageDigest.digest();
            String bigInt = toHex(bytes);
            if (null != bigInt) {
                bigInt = bigInt.toLowerCase();
            }
            // A null expected value throws here, lands in the catch and gives false.
            md5 = md5.toLowerCase();
            inputStream.close();

            Log.i("md5", "传入:path" + file.toString() + "**MD5" + md5 + "   计算:md5" + bigInt);

            // Both sides are lowercase by now, so an expected value written in upper-case hex
            // still matches.
            return null != bigInt && bigInt.equals(md5);
        } catch (Exception e) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return false;
        }

    }

    private static String toHex(byte[] b) {
        StringBuilder stringBuilder = new StringBuilder("");

        if (b == null || b.length <= 0)
            return null;

        for (int i = 0; i < b.length; i++) {
            // Each byte becomes two hex digits, high nibble first. A byte 0xAB yields "a" then
            // "b", and 0x05 yields "0" then "5", so the 16-byte MD5 gives 32 characters.
            stringBuilder.append(Integer.toHexString((b[i] >> 4) & 0x0F));
            stringBuilder.append(Integer.toHexString((b[i]) & 0x0F));
        }
        return stringBuilder.toString();
    }
}
