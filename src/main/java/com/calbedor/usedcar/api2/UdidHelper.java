package com.calbedor.usedcar.api2;

import android.content.Context;

import com.calbedor.ahkit.util.EncryptUtil;
import com.calbedor.ahkit.util.UserInfoUtil;

/**
 * The udid request parameter for a given device id: deviceId|nanoTime|userId of the signed-in
 * user (0 when none), encrypted, as ApiParams builds it for its own requests.
 */
public class UdidHelper {

    public static String getUdid(Context context, String deviceId) {
        String udid = deviceId + "|" + System.nanoTime() + "|" + UserInfoUtil.getUserId(context);
        return EncryptUtil.encrypt(context, udid);
    }
}
