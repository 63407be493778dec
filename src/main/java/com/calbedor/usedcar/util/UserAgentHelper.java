/*
 * Builds a user-agent suffix for web content that carries the app version, OS release, device
 * model and an encrypted token. The token joins six semicolon-separated values from the selected
 * city, the preference city and the device id. These are encrypted with DESede under a key
 * zero-padded to 24 bytes, then Base64-encoded in URL-safe form without padding. The last
 * plaintext and its token are kept in static fields, so the cipher runs again only when one of the
 * values changes.
 */
package com.calbedor.usedcar.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.utils.AppInfoUtil;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.usedcar.config.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class UserAgentHelper {

    private static final String SECRET_KEY = "YOUR_3DES_KEY_HERE";
    private static final String ALGORITHM_NAME = "AHWEBSEC";

    /**
     * Hold the last plaintext and its token; buildSignature reuses the token only while both are
     * non-empty and the plaintext is unchanged.
     */
    private static String cachedParams = null;
    private static String cachedSignature = null;

    //base app ua
    public static String getUserAgent(Context c) {
        String ua = "";
        String version = "";
        version = AppInfoUtil.getVersionName(c);
        // 获取系统版本
        String sdk = Build.VERSION.RELEASE;
        // 获取手机型号
        String phonemodel = Build.MODEL;
        // 对需要传到H5的Agent信息进行解码
        try {
            sdk = String.valueOf(sdk);
            sdk = URLDecoder.decode(sdk, "UTF-8");
            phonemodel = String.valueOf(phonemodel);
            phonemodel = URLDecoder.decode(phonemodel, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String encryptStr = buildSignature(c);
        // The result has the shape " UsedCar/<version> exampleapp/1.0
        // (che_android;<version>;<token>;<release>;<model>)" and starts with a space so it can be
        // appended to an existing agent string.
        ua = " " + "UsedCar" + "/" + version + " " + "exampleapp/1.0" + " " + "(che_android;" + version + ";" + encryptStr + ";" + sdk + ";" + phonemodel + ")";
        return ua;
    }

    private static String buildSignature(Context context) {
        SelectCityBean selectCityBean = SelectedCityHelper.getSelectedCity(context);
        // Uses PI and CI of the selected city and, below, of AppPreferences.getCity(); a missing
        // bean contributes 0 for both of its values.
        long cid = selectCityBean == null ? 0 : selectCityBean.getPI();
        long cid_temp = selectCityBean == null ? 0 : selectCityBean.getCI();

        SelectCityBean cityBean = AppPreferences.getCity();
        long pl_cid = cityBean == null ? 0 : cityBean.getPI();
        long pl_cid_temp = cityBean == null ? 0 : cityBean.getCI();
        String did = null;
        String sid = String.valueOf(0);
        try {
            did = URLEncoder.encode(DeviceUtil.getDeviceId(context), "UTF-8");
            sid = URLEncoder.encode(String.valueOf(0), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String signature = "";
        StringBuilder builder = new StringBuilder();
        builder.append(cid);
        builder.append(";");
        builder.append(cid_temp);
        builder.append(";");
        builder.append(pl_cid);
        builder.append(";");
        builder.append(pl_cid_temp);
        builder.append(";");
        builder.append(did);
        builder.append(";");
        builder.append(sid);
        // If encryption fails, the token is "", so the empty check makes the next call try again
        // rather than reuse it.
        if (!TextUtils.isEmpty(cachedParams) && !TextUtils.isEmpty(cachedSignature) && cachedParams.equals(builder.toString())) {
            return cachedSignature;
        }
        cachedParams = builder.toString();
        String base64Str = base64UrlEncode(encrypt3DES(cachedParams.getBytes()));
        signature = base64Str;
        cachedSignature = signature;
        return signature;
    }

    private static String base64UrlEncode(byte[] data) {
        String encodeStr = "";
        if (data != null) {
            encodeStr = Base64.encodeToString(data, Base64.NO_WRAP);
            if (!TextUtils.isEmpty(encodeStr))
                encodeStr = encodeStr.replace("+", "-").replace("/", "_").replace("=", "");
        }
        return encodeStr;
    }

    /**
     * 对源字节数组data执行加密操作得到目的字节数组
     */

    public static byte[] encrypt3DES(byte[] data) {
        SecretKey deskey = null;
        Cipher cipher;
        try {
            // The key spec is labelled with ALGORITHM_NAME while the cipher is requested as
            // "DESede"; any exception is printed and the method returns null.
            deskey = new SecretKeySpec(padKeyTo24Bytes(SECRET_KEY), ALGORITHM_NAME);
            cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, deskey);
            return cipher.doFinal(data);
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
     * 0填充key，达到24位
     */
    public static byte[] padKeyTo24Bytes(String secretKey) throws UnsupportedEncodingException {
        // Copies at most 24 bytes of the key's default-charset bytes and leaves the rest zero; for
        // example, a 10-byte key fills bytes 0 to 9, and a 30-byte key is cut to its first 24
        // bytes.
        int max = 24;
        byte[] mack = new byte[max];
        byte[] keyBytes = secretKey.getBytes();
        if (mack.length > keyBytes.length) {
            System.arraycopy(keyBytes, 0, mack, 0, keyBytes.length);
        } else {
            System.arraycopy(keyBytes, 0, mack, 0, mack.length);
        }
        return mack;
    }


}
