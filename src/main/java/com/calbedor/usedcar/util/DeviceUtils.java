/*
 * Reads device identifiers and the SIM operator. Each identifier getter keeps its value in a
 * static field and calls the underlying source only while that field is null or empty. An empty
 * answer is therefore retried on the next call, and null is returned as an empty string. The two
 * operator methods share one mapping of SIM operator codes to three groups: one returns a number
 * and the other a name.
 */
package com.calbedor.usedcar.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calbedor.ahkit.utils.NetworkUtil2;
import com.calbedor.ahkit.utils.PermissionChecker;
import com.calbedor.ums.common.CommonUtil;
import com.calbedor.usedcar.UsedCarApplication;

import java.lang.reflect.Method;

public class DeviceUtils {
    /**
     * Cached value of CommonUtil.getOaid, filled by getUmsId.
     */
    private static String cachedUmsId;
    /**
     * Cached value of CommonUtil.getAndroidId, filled by getUmsChannel.
     */
    private static String cachedUmsChannel;
    /**
     * Cached NetworkUtil2 device id; resetUniqueId clears it so the next call reads it again.
     */
    private static String cachedUniqueId;
    /**
     * Cached IMEI; stays empty where getImei can't be read on the running version.
     */
    private static String cachedImei;

    public static String getUmsId(Context context) {
        if(TextUtils.isEmpty(cachedUmsId)) {
            cachedUmsId = CommonUtil.getOaid(context);
        }
        return cachedUmsId == null ? "" : cachedUmsId;
    }

    public static String getUmsChannel(Context context) {
        if (TextUtils.isEmpty(cachedUmsChannel)) {
            cachedUmsChannel = CommonUtil.getAndroidId(context);
        }
        return cachedUmsChannel == null ? "" :cachedUmsChannel;
    }

    /**
     * 获取imei
     */
    public static String getImei(Context context) {
        // A null context skips the lookup and returns the cached value or an empty string. The
        // read is gated on the PermissionChecker result for READ_PHONE_STATE.
        if (context != null && TextUtils.isEmpty(cachedImei)) {
            if(!PermissionChecker.checkPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    // Android 8.0 and later call TelephonyManager.getImei directly, and 5.0 to 7.1
                    // look the same method up by reflection. Older versions leave the IMEI empty.
                    // Any exception, such as a missing method or a permission refusal, is printed
                    // and the cache stays unset.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        cachedImei = telephonyManager.getImei();
                    } else  if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Method method = telephonyManager.getClass().getDeclaredMethod("getImei");
                        method.setAccessible(true);
                        cachedImei = (String) method.invoke(telephonyManager);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedImei == null ? "" : cachedImei;
    }


    public static String getUniqueId() {
        if (TextUtils.isEmpty(cachedUniqueId)) {
            // Uses the application context, so callers need no Context.
            cachedUniqueId = NetworkUtil2.getDeviceUniqueId(UsedCarApplication.getContext());
        }
        return cachedUniqueId == null ? "" : cachedUniqueId;
    }

    // 清除缓存，下次获取时重新读取
    public static void resetUniqueId() {
        cachedUniqueId = null;
    }

    /**
     * Picks an identifier by API level. Android 10 and later use ANDROID_ID. Below that, Android
     * 6.0 to 9 without READ_PHONE_STATE return an empty string. Otherwise the telephony device id
     * is used (the IMEI on 8.0 and later), falling back to ANDROID_ID when the device id is null.
     */
    private static String getDeviceIdCompat(Context context) {
        String androidId;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            assert tm != null;

            if (tm.getDeviceId() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tmDevice = tm.getImei();
                }else {
                    tmDevice = tm.getDeviceId();
                }
                androidId = tmDevice;
            } else {
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

            }
        }

        return androidId;
    }

    /**
     * 获取运营商类型
     *
     * @param context 上下文
     * @return int    运营商类型 [1=中国移动|2=中国联通|3=中国电信|其它=0]
     */
    public static int getSimType(Context context) {
        // Any code not in the three lists, a missing TelephonyManager or an exception gives 0. The
        // lists here and in getSimOperatorName must match, or the number and the name disagree.
        int operatorType = 0;

        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                if (telephonyManager != null) {
                    String simOperator = telephonyManager.getSimOperator();
                    if ("46000".equals(simOperator) || "46002".equals(simOperator)||"46007".equals(simOperator)||"46020".equals(simOperator)) {
                        operatorType = 1;
                    } else if ("46001".equals(simOperator) || "46006".equals(simOperator)
                            || "46009".equals(simOperator)||"46010".equals(simOperator)) {
                        operatorType = 2;
                    } else if ("46003".equals(simOperator) || "46005".equals(simOperator)||"46011".equals(simOperator)) {
                        operatorType = 3;
                    }
                }
            }catch (Exception ex){
                operatorType = 0;
            }
        }
        return operatorType;
    }

    /**
     * 获取运营商类型名称
     *
     * @param context 上下文
     * @return String 运营商类型名称
     */
    public static String getSimOperatorName(Context context) {
        // Uses the same code lists as getSimType but returns the operator's name; anything else
        // gives 其它.
        String operatorName = "其它";

        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                if (telephonyManager != null) {
                    String simOperator = telephonyManager.getSimOperator();
                    if ("46000".equals(simOperator) || "46002".equals(simOperator)||"46007".equals(simOperator)||"46020".equals(simOperator)) {
                        operatorName = "中国移动";
                    } else if ("46001".equals(simOperator) || "46006".equals(simOperator)
                            || "46009".equals(simOperator)||"46010".equals(simOperator)) {
                        operatorName = "中国联通";
                    } else if ("46003".equals(simOperator) || "46005".equals(simOperator)||"46011".equals(simOperator)) {
                        operatorName = "中国电信";
                    }
                }
            }catch (Exception ex){
                operatorName = "其它";
            }
        }
        return operatorName;
    }
}
