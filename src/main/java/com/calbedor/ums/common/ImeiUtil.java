/*
 * Gathers device, network, storage, battery and location facts for reporting, nearly all as
 * strings. Most methods query an Android system service directly and return a fixed fallback such
 * as "", "0" or "UNKNOWN" when a permission, service or value is missing. The class keeps some
 * process-wide mutable state: a signal ratio and a counter that callers set and read back as
 * formatted text, and lastLocation, which only updateLastLocation fills. getMacAddress tries three
 * sources in turn and stops at the first plausible address. The IP checks are plain regular
 * expressions applied to text.
 */
package com.calbedor.ums.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.calbedor.ums.common.permission.PermissionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备、网络及位置信息工具类
 */
public class ImeiUtil {


    /**
     * Values returned by getNetworkType; NETWORK_WIFI is also compared, ignoring case, with
     * NetworkInfo type names in isWifiConnected and hasConnectedWifi.
     */
    public static final String
            NETWORK_UNKNOWN = "UNKNOWN",
            NETWORK_UNCONNECTED = "UNCONNECTED",
            NETWORK_2G = "2G",
            NETWORK_3G = "3G",
            NETWORK_4G = "4G",
            NETWORK_WIFI = "WIFI";

    /**
     * Raw subtype codes used in the getNetworkType switch alongside the TelephonyManager
     * constants.
     */
    private static final int CODE_16 = 16;
    private static final int CODE_17 = 17;
    private static final int CODE_18 = 18;
    /**
     * numerator and denominator form the ratio that getSignalRatio prints; the defaults 1 and 100
     * print 0.01 until setSignalRatio is called.
     */
    private static int numerator = 1;
    private static int denominator = 100;
    /**
     * Set by setCounter and read back as text by getCounter; it starts at 0.
     */
    private static int counter = 0;
    /**
     * Latitude then longitude; it stays {0, 0} until updateLastLocation runs with location
     * permission, and that method replaces the whole array.
     */
    public static double[] lastLocation = new double[]{0, 0};

    private static final Pattern ipv4_pat =
            Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    /**
     * Exactly eight groups of one to four hex digits, with no :: shortening allowed.
     */
    private static final Pattern ipv6Full_pat =
            Pattern.compile("^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$");
    /**
     * One :: with colon-separated hex groups on either side, and either side may be empty, so both
     * :: and fe80::1 match.
     */
    private static final Pattern ipv6Compressed_pat =
            Pattern.compile("^((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)::((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)$");

    /**
     * 检测是否有权限访问电话状态
     *
     * @param context 上下文
     * @return 是否有权限读取电话状态
     */
    public static boolean hasPhoneStatePermission(Context context) {
        // Checks the grant state for this app's own package through PackageManager; it never
        // prompts the user.
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager.checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 判断是否有网络连接
     *
     * @param context 上下文
     * @return 网络是否可用
     */
    public static boolean isInternetAvailable(Context context) {
        boolean result = false;
        // Without the INTERNET permission the answer is false, whatever the network state.
        if (StorageUtil.hasPermission(context, "android.permission.INTERNET")) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is null when there is no default network, which gives false.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable() == true) {
                result = true;
            }
        }
        return result;
    }


    /**
     * 判断是否WIFI连接可用
     *
     * @param context 上下文
     * @return true 可用  false 不可用
     */
    public static boolean isWifiConnected(Context context) {
        boolean result = false;
        if (StorageUtil.hasPermission(context, "android.permission.INTERNET")) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable() == true) {
                // Compares the type name text with WIFI, ignoring case, rather than the numeric
                // type that getNetworkTypeCode uses.
                String networkType = activeNetwork.getTypeName();
                if (NETWORK_WIFI.equalsIgnoreCase(networkType)) {
                    result = true;
                }
            }
        }
        return result;
    }


    /**
     * 查看是否已连接WIFI（需ACCESS_WIFI_STATE权限）
     *
     * @param context 上下文
     * @return 是否已连接WIFI
     */
    public static boolean hasConnectedWifi(Context context) {
        boolean result = false;
        // Unlike isWifiConnected, this scans every network the manager lists, not just the active
        // one, and is gated on ACCESS_WIFI_STATE; any connected Wi-Fi entry gives true.
        if (StorageUtil.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            ConnectivityManager mConnectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivity != null) {
                NetworkInfo[] info = mConnectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        NetworkInfo netInfo = info[i];
                        if (netInfo != null) {
                            if (NETWORK_WIFI.equalsIgnoreCase(netInfo.getTypeName())) {
                                if (netInfo.isConnected()) {
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     * 始终返回两个空字符串。
     *
     * @param context 上下文
     * @return 两个空字符串
     */
    public static String[] getLocationPlaceholder(Context context) {
        return new String[]{"", ""};
    }


    /**
     * 获的网络类型编码，WIFI的值为20，移动网络为其子类型编码，0表示无可用网络或异常
     *
     * @param context 上下文
     * @return 网络类型对应的编码
     */
    public static String getNetworkTypeCode(Context context) {
        // The default "0" covers no active network, an unavailable one, types other than Wi-Fi and
        // mobile, and any exception.
        String networkTypeCode = "0";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.isAvailable()) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkTypeCode = "20";
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // A mobile network reports the raw TelephonyManager subtype number as
                        // text, so an LTE connection gives the value of NETWORK_TYPE_LTE.
                        networkTypeCode = String.valueOf(activeNetwork.getSubtype());
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error("UMS_PhoneUtil_getNetworkTypeWIFI2G3G", "Exception: " + e.getMessage(), e);
        }
        return networkTypeCode;
    }


    /**
     * 获取网络类型，2G，3G，4G，WIFI
     *
     * @param context 上下文
     * @return 网络类型
     */
    public static String getNetworkType(Context context) {
        // Unlike getNetworkTypeCode, there is no try block here, so an exception from the
        // connectivity calls reaches the caller.
        String networkType = NETWORK_UNKNOWN;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network, or an unavailable one, gives UNCONNECTED; an available network that
        // is neither Wi-Fi nor mobile stays UNKNOWN.
        if (activeNetwork != null && activeNetwork.isAvailable()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = NETWORK_WIFI;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (activeNetwork.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case CODE_16: //NETWORK_TYPE_GSM
                        networkType = NETWORK_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case CODE_17: //NETWORK_TYPE_TD_SCDMA
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        networkType = NETWORK_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case CODE_18: //NETWORK_TYPE_IWLAN
                        networkType = NETWORK_4G;
                        break;
                    default:
                        // Subtypes outside the listed cases fall back to the subtype name; any
                        // name other than the three 3G names stays UNKNOWN, so a name of NR gives
                        // UNKNOWN.
                        String netWorkType = activeNetwork.getSubtypeName();
                        if (netWorkType.equalsIgnoreCase("TD-SCDMA")
                                || netWorkType.equalsIgnoreCase("WCDMA")
                                || netWorkType.equalsIgnoreCase("CDMA2000")) {
                            //3G网络类型
                            networkType = NETWORK_3G;
                        }
                        break;
                }
            }
        } else {
            networkType = NETWORK_UNCONNECTED;
        }
        return networkType;
    }


    /**
     * 获取MAC地址，先通过WIFI地址，然后通过网卡地址，最后取shell命令执行结果
     *
     * @param context 上下文
     * @return MAC地址
     */
    public static String getMacAddress(Context context) {
        // Sources are tried in order: Wi-Fi info, the wlan0 interface, then the shell. A result
        // counts only if it is non-null, longer than one character and not the value each helper
        // returns on failure.
        String mac = getWifiMacAddress(context);
        if (!"02:00:00:00:00:00".equals(mac) && mac != null && mac.length() > 1) {
            // normalizeMacAddress upper-cases the text, or turns it into "invalid" when no
            // six-pair pattern is found, so "invalid" can be returned here.
            mac = normalizeMacAddress(mac);
            LogUtil.debug("UMS_PhoneUtil_getLocalMac", "by wifi: " + mac);
            return mac;
        }
        mac = getMacFromInterface();
        if (!"02:00:00:00:00:00".equals(mac) && mac != null && mac.length() > 1) {
            mac = normalizeMacAddress(mac);
            LogUtil.debug("UMS_PhoneUtil_getLocalMac", "by wifi: " + mac);
            return mac;
        }
        mac = getMacFromShell();
        if (!"02:00:00:00:00:00".equals(mac) && mac != null && mac.length() > 1) {
            mac = normalizeMacAddress(mac);
            LogUtil.debug("UMS_PhoneUtil_getLocalMac", "by wifi: " + mac);
        }
        // When every source fails, the shared failure value itself is returned without
        // normalizing.
        return mac;
    }

    /**
     * 通过android.net.wifi.WifiInfo获取MAC地址
     *
     * @param context 上下文
     * @return MAC地址
     */
    @SuppressLint("HardwareIds")
    private static String getWifiMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    // getMacAddress rejects a null from here, as well as the fallback value below.
                    return wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 通过网卡获取MAC地址
     *
     * @return MAC地址
     */
    private static String getMacFromInterface() {
        try {
            List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : nilist) {
                // Only the interface named wlan0 is considered; any other interface, or wlan0 with
                // no hardware address, falls through to the fallback.
                if (ni.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = ni.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // %02x formats each Byte as two unsigned lowercase hex digits, so the
                            // bytes 0x0a and -1 give "0a:ff:" and the trailing colon is removed
                            // below.
                            res1.append(String.format("%02x:", b));
                        }
                        return res1.deleteCharAt(res1.length() - 1).toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }


    /**
     * 执行shell命令取MAC地址
     *
     * @return MAC地址
     */
    private static String getMacFromShell() {
        // First asks the system property for the Wi-Fi interface name, then reads that interface's
        // address file; a non-zero exit at either step gives the fallback.
        ShellCommand.CommandResult wi_cr = ShellCommand.execShell("getprop wifi.interface", false);
        if (wi_cr.exitCode == 0) {
            String wifiname = wi_cr.output;
            if (wifiname != null) {
                ShellCommand.CommandResult ra_cr = ShellCommand.execShell("cat /sys/class/net/" + wifiname + "/address", false);
                if (ra_cr.exitCode == 0 && ra_cr.output != null) {
                    return ra_cr.output;
                }
            }
        }
        return "02:00:00:00:00:00";
    }


    /**
     * 获得OS版本，如"4.1.2"
     *
     * @param context 上下文
     * @return OS版本
     */
    public static String getOsVersion(Context context) {
        // The release string is returned only when READ_PHONE_STATE is granted; otherwise the
        // result is "0".
        if (hasPhoneStatePermission(context)) {
            String osVersion = Build.VERSION.RELEASE;
            LogUtil.debug("UMS_PhoneUtil_getOsVersion", "OsVerson: " + osVersion);
            return osVersion;
        } else {
            LogUtil.debug("UMS_PhoneUtil_getOsVersion", "Phone State False");
            return "0";
        }
    }


    /**
     * 获得IMSI，为空不影响继续运行
     *
     * @param context 上下文
     * @return IMSI
     */
    public static String getSubscriberId2(Context context) {
        // Any exception from the telephony call, including a SecurityException, is logged and
        // turns into the empty string.
        if (PermissionUtil.hasPermissions(context, "android.permission.READ_PHONE_STATE")) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String subscriberId = tm.getSubscriberId();
                if (subscriberId != null) {
                    return subscriberId;
                }
            } catch (Exception e) {
                LogUtil.error("UMS_PhoneUtil_getDeviceId", "getDeviceId Exception: " + e.getMessage());
            }
        }
        return "";
    }


    /**
     * 获取ANDROID_ID，最长32位
     *
     * @param context 上下文
     * @return ANDROID_ID
     */
    public static String getAndroidId(Context context) {
        String android_id = "";
        try {
            // A null from Settings.Secure is turned into the empty string below, and longer values
            // keep only their first 32 characters.
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
        if (android_id != null && android_id.length() > 32) {
            android_id = android_id.substring(0, 32);
        }
        if (android_id == null) {
            android_id = "";
        }
        return android_id;
    }


    /**
     * 获取设备型号，由厂商和型号组成，首字母大写
     *
     * @return 设备型号
     */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker: manufacturer "acme" with model "X1" gives "Acme X1", while
        // "acme" with model "acme X1" gives "Acme X1" too; the prefix test is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * 获取屏幕分辨率，如 1080x1920
     *
     * @param context 上下文
     * @return 屏幕分辨率
     */
    public static String getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Width comes first in the current rotation, so the same device can read 1080x1920 in
        // portrait and 1920x1080 in landscape.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * 是否rooted过
     *
     * @return rooted状态
     */
    public static boolean isRooted() {
        boolean result = false;
        try {
            //检查是否存在su文件
            File file = new File("/system/bin/su");
            // Only these two fixed paths are checked; an exception while probing leaves the result
            // false.
            if (file.exists()) {
                result = true;
            }
            file = new File("/system/xbin/su");
            if (file.exists()) {
                result = true;
            }
        } catch (Exception ignored) {

        }
        return result;
    }


    /**
     * 获取SIM,UIM卡网络运营商编码，未取到则返回"0"
     *
     * @param context 上下文
     * @return SIM卡对应运营商代号
     */
    public static String getSimOperator2(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only null becomes "0"; an empty operator string passes through unchanged.
        String simOperator = tm.getSimOperator();
        if (simOperator == null) {
            simOperator = "0";
        }
        return simOperator;
    }


    /**
     * 获取设备正在使用的屏幕模式，0为未定义,1为竖屏,2为横屏
     *
     * @param context 上下文
     * @return 设备正在使用的屏幕模式
     */
    public static String getOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        return String.valueOf(orientation);
    }


    /**
     * 判断耳机是否插入，1表示插入，0表示未插入
     *
     * @param context 上下文
     * @return 是否插入耳机
     */
    public static String isWiredHeadsetOn2(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.isWiredHeadsetOn() ? "1" : "0";
    }


    /**
     * 设置信号强度
     *
     * @param n 信号强度的分子
     * @param d 信号强度的分母
     */
    public static void setSignalRatio(int n, int d) {
        // No validation is done here; a zero or negative d makes getSignalRatio print -1.00.
        numerator = n;
        denominator = d;
    }


    /**
     * 获取信号强度，分母不大于0时为-1
     *
     * @return 信号强度
     */
    public static String getSignalRatio() {
        float ratio = -1;
        if (denominator > 0) {
            // Float division: setSignalRatio(3, 4) gives 0.75, printed as 0.75; String.format uses
            // the default locale, so the decimal mark can be a comma.
            ratio = numerator * 1.0f / denominator;
        }
        return String.format("%.2f", ratio);
    }

    /**
     * 设置请求次数
     *
     * @param t1 请求次数
     */
    public static void setCounter(int t1) {
        counter = t1;
    }


    /**
     * 获得请求次数
     *
     * @return 请求次数
     */
    public static String getCounter() {
        return String.valueOf(counter);
    }



    /**
     * 返回格式化的默认经纬度，始终为0
     *
     * @return 纬度和经度
     */
    public static String[] getFormattedLocation() {
        // Always two strings of zero with six decimals in the default locale, independent of
        // lastLocation.
        double[] l = new double[]{0, 0};
        return new String[]{String.format("%.6f", l[0]), String.format("%.6f", l[1])};
    }


    /**
     * 获取上次的地理位置信息
     *
     * @param context 上下文
     */
    public static void updateLastLocation(Context context) {
        double[] result = new double[]{0, 0};


        // When hasPermissions refuses, lastLocation keeps its previous value instead of being
        // reset.
        if (PermissionUtil.hasPermissions(context, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                List<String> providers = locationManager.getAllProviders();
                if (providers != null && providers.size() > 0) {
                    // Providers are tried in the order getAllProviders gives them, and the first
                    // enabled one with a cached fix wins; no new fix is requested, so a device
                    // that has none yields {0, 0}.
                    for (String provider : providers) {
                        Location location;
                        try {
                            if (locationManager.isProviderEnabled(provider)) {
                                location = locationManager.getLastKnownLocation(provider);
                                if (location != null) {
                                    LogUtil.debug("UMS_PhoneUtil_getLatitudeAndLongitude", "provider: " + provider + " latitude: " + location.getLatitude() + " longitude: " + location.getLongitude());
                                    result = new double[]{location.getLatitude(), location.getLongitude()};
                                    break;
                                }
                            } else {
                                LogUtil.debug("UMS_PhoneUtil_getLatitudeAndLongitude", "Provider " + provider + " is Disabled");
                            }
                        } catch (SecurityException e) {
                            LogUtil.debug("UMS_PhoneUtil_getLatitudeAndLongitude", provider + " SecurityException");
                        } catch (IllegalArgumentException e) {
                            LogUtil.debug("UMS_PhoneUtil_getLatitudeAndLongitude", provider + " IllegalArgumentException");
                        }
                    }
                }
            }
            // Assigned after the loop, so with permission but no cached fix it becomes {0, 0}.
            lastLocation = result;
        }
    }



    /**
     * 字符串首字母大写
     *
     * @param str 要处理的字符串
     * @return 首字母大写的字符串
     */
    private static String capitalize(String str) {
        // Null or empty gives the empty string; only the first character changes, so "acme" gives
        // "Acme" and "ACME" is returned as is.
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return new StringBuilder(str.length())
                    .append(Character.toUpperCase(first))
                    .append(str.substring(1))
                    .toString();
        }
    }


    /**
     * 执行命令，返回第一行包含全部关键字的输出
     *
     * @param cmd 命令
     * @return 执行结果
     */
    private static String execCommandLine(final String cmd, final String... strLists) {
        String result = "";
        try {
            // Runtime.exec with a single string splits it on whitespace and runs it without a
            // shell, so pipes and redirects in cmd are not interpreted.
            Process p = Runtime.getRuntime().exec(cmd);
            InputStreamReader ir = new InputStreamReader(p.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            if (strLists != null) {
                String theLine;
                int cnt;
                // Reads lines until one contains every keyword; an empty keyword array accepts the
                // first line, and reaching the end of output returns null rather than the empty
                // default.
                do {
                    theLine = input.readLine();
                    cnt = 1;
                    int count = strLists.length;
                    if (theLine != null) {
                        for (int i = 0; i < count; i++) {
                            if (!theLine.contains(strLists[i])) {
                                cnt = 0;
                            }
                        }
                    } else {
                        break;
                    }
                } while (cnt == 0);
                LogUtil.debug("PhoneUtil", "call cmd: " + theLine);
                return theLine;
            }
        } catch (Exception ie) {
            LogUtil.error("PhoneUtil", "call cmd Exception: " + ie.getMessage());
        }
        return result;
    }


    /**
     * 标准化MAC字符串
     *
     * @param mac 原始的MAC地址
     * @return 标准化结果
     */
    private static String normalizeMacAddress(String mac) {
        String result = "invalid";
        try {
            // 把mac统一为大写
            String ret = mac.toUpperCase(Locale.ENGLISH);
            Pattern p = Pattern.compile("([0-9A-F]{2}[-:]){5}([0-9A-F]{2})");
            Matcher m = p.matcher(ret);
            // find accepts the pattern anywhere in the text and keeps the whole upper-cased input,
            // so surrounding characters stay; aa:bb:cc:dd:ee:ff gives AA:BB:CC:DD:EE:FF.
            if (m.find()) {
                result = ret;
            }
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 判断字符串是否为ipv4
     *
     * @param src 字符串
     * @return 是否为ipv4
     */
    public static boolean isIpv4(String src) {
        // A null src throws NullPointerException from matcher, so callers must pass text.
        Matcher mat = ipv4_pat.matcher(src);
        return mat.matches();
    }


    /**
     * 判断字符串是否为未压缩的ipv6
     * 未压缩：fe80:0000:0000:0000:0202:b3ff:fe1e:8329
     *
     * @param src 字符串
     * @return 是否为未压缩的ipv6
     */
    public static boolean isIpv6Full(String src) {
        Matcher mat = ipv6Full_pat.matcher(src);
        return mat.matches();
    }


    /**
     * 判断字符串是否为压缩的ipv6
     * 压缩： fe80::202:b3ff:fe1e:8329
     *
     * @param src 字符串
     * @return 是否为压缩的ipv6
     */
    public static boolean isIpv6Compressed(String src) {
        Matcher mat = ipv6Compressed_pat.matcher(src);
        return mat.matches();
    }


    /**
     * 判断字符串是否为ipv6
     *
     * @param src 字符串
     * @return 是否为ipv6
     */
    public static boolean isIpv6(String src) {
        // Either form counts: fe80::1 passes through the compressed pattern, and a full
        // eight-group address through the other.
        return isIpv6Full(src) || isIpv6Compressed(src);
    }


    /**
     * 判断字符串是否为ipv4或者ipv6
     *
     * @param src 字符串
     * @return 是否为ipv4或者ipv6
     */
    public static boolean isIpAddress(String src) {
        return isIpv4(src) || isIpv6(src);
    }


    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getUnusedIdentifierJ(Context context) {
        return "";
    }

    public static String getUnusedIdentifierM(Context context) {
        return "";
    }


    public static String getNullValue(Context context) {
        // Returns null rather than the empty string, unlike the two methods above.
        return null;
    }

    /** {"Android", release}: the OS name and version every record carries. */
    public static String[] getOsInfo() {
        return new String[]{"Android", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE};
    }

    /** The first non-loopback IPv4 address of this device, or "" when it has none. */
    public static String getIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the platform lists them, and the
            // first matching IPv4 address wins; IPv6 addresses fail isIpv4 and are skipped, and a
            // null interface list makes Collections.list throw, which ends in the empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    String host = addr.getHostAddress();
                    if (!addr.isLoopbackAddress() && host != null && isIpv4(host)) {
                        return host;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log("UMS_ImeiUtil_getIpAddress", "no interfaces", e);
        }
        return "";
    }

    /**
     * The IMEI when the app holds READ_PHONE_STATE and the platform still hands it out; "" when
     * it does not (Android 10 and later keep it from ordinary apps).
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        if (context == null || !hasPhoneStatePermission(context)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager, a null IMEI and a SecurityException all give the empty
            // string; other runtime exceptions are not caught.
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            LogUtil.log("UMS_ImeiUtil_getImei", "refused", e);
            return "";
        }
    }

    /** The phone's device id (IMEI or MEID), under the same rules as getImei. */
    @SuppressLint("MissingPermission")
    public static String getPhoneDeviceId(Context context) {
        if (context == null || !hasPhoneStatePermission(context)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            LogUtil.log("UMS_ImeiUtil_getPhoneDeviceId", "refused", e);
            return "";
        }
    }

    /** "free/total" bytes of external storage when it is mounted, else "0/0". */
    public static String getSdcardInfo() {
        if (!isExternalStorageMounted()) {
            return "0/0";
        }
        File dir = Environment.getExternalStorageDirectory();
        // Both values are byte counts for the partition that holds the storage root, for example
        // 1024/4096.
        return dir.getFreeSpace() + "/" + dir.getTotalSpace();
    }

    /** "1" when Bluetooth is on, "0" when off, "" without an adapter or the permission to ask. */
    @SuppressLint("MissingPermission")
    public static String getBluetoothStatus(Context context) {
        try {
            android.bluetooth.BluetoothManager manager = (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            // A device without Bluetooth has no adapter and gives the empty string, the same as a
            // refused permission.
            android.bluetooth.BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
            if (adapter == null) {
                return "";
            }
            return adapter.isEnabled() ? "1" : "0";
        } catch (SecurityException e) {
            return "";
        }
    }

    private static android.content.Intent batteryIntent() {
        // Uses the application context held in UmsAgent rather than a parameter, so the battery
        // methods give the empty string until that field is set.
        Context context = com.calbedor.ums.UmsAgent.appContext;
        if (context == null) {
            return null;
        }
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns the last
        // broadcast intent without leaving any receiver registered.
        return context.registerReceiver(null, new android.content.IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED));
    }

    /** "1" while charging or full on power, "0" otherwise, "" when the battery state is unknown. */
    public static String getBatteryStatus() {
        android.content.Intent battery = batteryIntent();
        if (battery == null) {
            return "";
        }
        int status = battery.getIntExtra(android.os.BatteryManager.EXTRA_STATUS, -1);
        // A missing status extra reads -1 and gives "0", not the empty string.
        return status == android.os.BatteryManager.BATTERY_STATUS_CHARGING
                || status == android.os.BatteryManager.BATTERY_STATUS_FULL ? "1" : "0";
    }

    /** The battery level in percent ("85"), "" when unknown. */
    public static String getElecityPercent() {
        android.content.Intent battery = batteryIntent();
        if (battery == null) {
            return "";
        }
        int level = battery.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(android.os.BatteryManager.EXTRA_SCALE, -1);
        // Scales the raw level to percent with integer division: level 170 on scale 200 gives 85;
        // a missing level or a non-positive scale gives the empty string.
        return level < 0 || scale <= 0 ? "" : String.valueOf(level * 100 / scale);
    }

    /** {SSID, BSSID} of the Wi-Fi in use, each "" when not on Wi-Fi or not known. */
    @SuppressLint("MissingPermission")
    public static String[] getWifiID(Context context) {
        String[] ids = new String[]{"", ""};
        try {
            // Only asked when isWifiConnected reports the active network as Wi-Fi, which also
            // needs the INTERNET permission.
            if (isWifiConnected(context)) {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
                if (info != null) {
                    // Strips the double quotes the platform puts around the SSID, so a quoted home
                    // becomes home.
                    ids[0] = info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
                    ids[1] = info.getBSSID() == null ? "" : info.getBSSID();
                }
            }
        } catch (SecurityException e) {
            LogUtil.error("ImeiUtil", "getWifiID: " + e.getMessage(), e);
        }
        return ids;
    }
}
