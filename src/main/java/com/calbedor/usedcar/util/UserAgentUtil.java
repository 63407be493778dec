/*
 * Builds the user-agent string for the app's HTTP requests from the app version, the OS release,
 * the device model and an encrypted token. The token is a semicolon-joined plaintext: the selected
 * city's two ids, the geo-located city's two ids, the URL-encoded device id and a constant zero.
 * It is encrypted with Triple DES under a 24-byte key and then Base64 encoded with the URL-safe
 * alphabet. Two static fields cache the last plaintext and its token, so encryption runs again
 * only when the plaintext changes.
 */
package com.calbedor.usedcar.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.calbedor.analytics.utils.Utils;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class UserAgentUtil {

    /**
     * Last plaintext that was encrypted; getSecret compares each new plaintext against it.
     */
    private static String originalData;
    /**
     * Token produced from originalData and returned while the plaintext is unchanged.
     */
    private static String originalSecretData;

    public static String getUserAgent(Context context) {
        String version = CommonUtil.getAppVersionName(context);
        String osVersion = Build.VERSION.RELEASE;
        String deviceName = Build.MODEL;
        try {
            // URLDecoder turns '+' into a space and decodes percent escapes. If UTF-8 is reported
            // unsupported, the raw release and model strings are used as they are.
            osVersion = URLDecoder.decode(String.valueOf(osVersion), "UTF-8");
            deviceName = URLDecoder.decode(String.valueOf(deviceName), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Example: version 1.2, release 10 and model Pixel give " UsedCar/1.2 <fixed tag>
        // (che_android;1.2;<token>;10;Pixel)".
        return " UsedCar/" + version + " autohomeapp/1.0" + " (che_android;" + version + ";" + getSecret(context) + ";" + osVersion + ";" + deviceName + ")";
    }

    private static String getSecret(Context mContext) {
        String mSecretStr = null;
        SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
        // When no city is stored, both ids fall back to 0, so the plaintext still has six fields.
        long PI = cityBean == null ? 0 : cityBean.getPI();
        long CI = cityBean == null ? 0 : cityBean.getCI();
        SelectCityBean locationcityBean = SharedPreferencesData.getAppGeoInfo();
        long gpsPI = locationcityBean == null ? 0 : locationcityBean.getPI();
        long gpsCI = locationcityBean == null ? 0 : locationcityBean.getCI();
        String encodeDeviceID = null;
        int idFA = 0;
        // idFA is always 0, so this field of the plaintext is always "0".
        String encodeIdFA = String.valueOf(idFA);
        try {
            // If encoding throws, encodeDeviceID stays null and the string "null" goes into the
            // plaintext.
            encodeDeviceID = URLEncoder.encode(Utils.getDeviceId(mContext), "UTF-8");
            encodeIdFA = URLEncoder.encode(String.valueOf(idFA), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Example: selected city 1/2, geo city 3/4 and device id abc give "1;2;3;4;abc;0".
        String cur = "" + PI + ";" + CI + ";" + gpsPI + ";" + gpsCI + ";" + encodeDeviceID + ";" + encodeIdFA;
        // Re-encrypts when nothing is cached yet, when the last token was empty, or when any field
        // has changed.
        if (TextUtils.isEmpty(originalData) || TextUtils.isEmpty(originalSecretData) || !originalData.equals(cur)) {
            String mLongStr = "" + PI + ";" + CI + ";" + gpsPI + ";" + gpsCI + ";" + encodeDeviceID + ";"
                    + encodeIdFA;
            originalData = mLongStr;
            // encryptMode returns null on any failure. baseEncode then yields "", and that empty
            // token is cached, so the next call sees the empty cache and tries again.
            byte[] originValuebt = encryptMode(mLongStr.getBytes());
            mSecretStr = baseEncode(originValuebt);
            originalSecretData = mSecretStr;
        } else {
            mSecretStr = originalSecretData;
        }
        return mSecretStr;
    }

    private static String baseEncode(byte[] originValuebt) {
        String mSecretStr = "";
        if (originValuebt != null) {
            // Flag 2 is Base64.NO_WRAP, so the output has no line breaks.
            mSecretStr = Base64.encodeToString(originValuebt, 2);
            if (!TextUtils.isEmpty(mSecretStr)) {
                // Switches to the URL-safe alphabet and strips padding. For example, 16 cipher
                // bytes give 24 chars ending in "==", which becomes 22 chars.
                mSecretStr = mSecretStr.replace("+", "-").replace("/", "_").replace("=", "");
            }
        }
        return mSecretStr;
    }


    private static final String PASSWORD_CRYPT_KEY = "YOUR_CRYPT_KEY";
    private static final String Algorithm = "AHWEBSEC";

    /**
     * Encrypts src with the "DESede" cipher under the key from build3DesKey. Any exception is
     * printed and null is returned.
     */
    public static byte[] encryptMode(byte[] src) {
        try {
            // SecretKeySpec keeps the given algorithm label next to the raw key bytes. The cipher
            // itself is chosen by the transformation string on the next line.
            SecretKey deskey = new SecretKeySpec(build3DesKey(PASSWORD_CRYPT_KEY), Algorithm);
            // 加密
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, deskey);
            return cipher.doFinal(src);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * Makes the 24-byte key that DESede needs. Uses the platform default charset for the string
     * bytes.
     */
    public static byte[] build3DesKey(String keyStr) throws UnsupportedEncodingException {
        byte[] key = new byte[24];
        byte[] temp = keyStr.getBytes();

        // Shorter input is zero-padded: a 10-byte string fills bytes 0–9 and leaves 14 zero bytes.
        // Longer input is cut to the first 24 bytes.
        if (key.length > temp.length) {
            System.arraycopy(temp, 0, key, 0, temp.length);
        } else {
            System.arraycopy(temp, 0, key, 0, key.length);
        }
        return key;
    }

}
