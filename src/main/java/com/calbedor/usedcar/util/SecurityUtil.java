package com.calbedor.usedcar.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.usedcar.UsedCarApplication;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/** MD5 digests and 3DES encryption of the fields the app signs its requests with. */
public class SecurityUtil {

    /** Lower-case hex MD5 of the UTF-8 text; "" for null. */
    public static String encodeMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("SecurityUtil", "md5", e);
            return "";
        }
    }

    /**
     * 3DES (ECB, PKCS5) of the text with the app's key, Base64 without line breaks. The key comes
     * from the signing library; without it (or without a context) nothing can be encrypted and
     * the answer is "".
     */
    public static String encode3Des(String text) {
        Context context = UsedCarApplication.getContext();
        String key = context == null ? null : ApiParams.getDesKey(context);
        if (TextUtils.isEmpty(key) || text == null) {
            return "";
        }
        try {
            SecretKey secretKey = SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(key.getBytes("UTF-8")));
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("SecurityUtil", "3des", e);
            return "";
        }
    }
}
