package com.calbedor.usedcar.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.calbedor.usedcar.UsedCarApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.regex.Pattern;

/** Device, app and formatting helpers used across the app. */
public class CommonUtil {
    private static final String TAG = "CommonUtil";

    public static int dip2px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static int px2Dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** A price or mileage with at most two decimals, trailing zeros dropped ("12.5", "3"). */
    public static String formatFloat2Point(float value) {
        return new DecimalFormat("0.##").format(value);
    }

    /** Eleven digits starting with 1: a mainland mobile number. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    /** A name of 2 to 6 Chinese characters. */
    public static boolean isRightName(String name) {
        return name != null && Pattern.matches("^[\\u4e00-\\u9fa5]{2,6}$", name);
    }

    /** A positive price in units of ten thousand, at most two decimals. */
    public static boolean isRightPrice(String price) {
        if (price == null || !Pattern.matches("^\\d{1,5}(\\.\\d{1,2})?$", price)) {
            return false;
        }
        return Double.parseDouble(price) > 0;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOSVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** The Android id of this device, "" when the system gives none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The application's label, "" before the application exists. */
    public static String getAppName() {
        Context context = UsedCarApplication.getContext();
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "package info", e);
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** Wi-Fi address when on Wi-Fi, else the first non-loopback IPv4 address, else "". */
    public static String getIpAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null && wifi.isWifiEnabled() && wifi.getConnectionInfo() != null
                && wifi.getConnectionInfo().getIpAddress() != 0) {
            int ip = wifi.getConnectionInfo().getIpAddress();
            return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "ip address", e);
        }
        return "";
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    /** Undoes the path encoding of cached image names: "+" back to ":" and "-" back to "/". */
    public static String httpPathFormatReverse(String path) {
        return path == null ? null : path.replace("+", ":").replace("-", "/");
    }

    /** Whether the manifest meta-data UMENG_CHANNEL names this channel. */
    public static boolean isChannel(Context context, String channel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && channel != null
                    && channel.equals(String.valueOf(info.metaData.get("UMENG_CHANNEL")));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether a package (for example a map app) is installed. */
    public static boolean isInstallByread(String packageName) {
        Context context = UsedCarApplication.getContext();
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** An online switch value: "1", "true" or "on" mean on. */
    public static boolean checkDebugSwitch(String value) {
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim())
                || "on".equalsIgnoreCase(value.trim()));
    }

    /** A new file name for a photo taken now. */
    public static String getLocalPicturePath() {
        return System.currentTimeMillis() + ".jpg";
    }

    public static boolean sdCardHaveSpace() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() > 10L * 1024 * 1024;
    }

    public static Bitmap resizeImage(Bitmap bitmap, int maxWidth, int maxHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = Math.min((float) maxWidth / w, (float) maxHeight / h);
        if (scale >= 1f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /** Crops the middle of the picture to a 4:3 shape. */
    public static Bitmap ImgeTo43(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w * 3 > h * 4) {
            int nw = h * 4 / 3;
            return Bitmap.createBitmap(bitmap, (w - nw) / 2, 0, nw, h);
        } else if (w * 3 < h * 4) {
            int nh = w * 3 / 4;
            return Bitmap.createBitmap(bitmap, 0, (h - nh) / 2, w, nh);
        }
        return bitmap;
    }

    /** Writes the picture as JPEG to the path. */
    public static boolean saveBitmapToSdCard(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.e(TAG, "save bitmap", e);
            return false;
        }
    }

    /** A copy of the picture with its corners rounded by the given radius in pixels. */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(output);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setAntiAlias(true);
        android.graphics.Rect rect = new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new android.graphics.RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * The query parameters of a url (name to decoded value; the last of a repeated name wins);
     * empty when it has none, null for a null url.
     */
    public static java.util.Map<String, String> getParams(String url) {
        return com.calbedor.ums.common.UrlParser.parse(url);
    }

    /**
     * The sample size (a power of two) that decodes an image with options' bounds to at most
     * maxNumOfPixels pixels, without taking its shorter side below minSideLength; -1 leaves either
     * limit out. 1 when the bounds are not known.
     */
    public static int computeSampleSize(android.graphics.BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        if (w <= 0 || h <= 0) {
            return 1;
        }
        int size = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int cap = Integer.MAX_VALUE;
        if (minSideLength != -1) {
            cap = Math.max(1, (int) Math.floor(Math.min(w, h) / minSideLength));
        }
        int power = 1;
        while (power < size) {
            power <<= 1;
        }
        while (power > cap) {
            power >>= 1;
        }
        return power;
    }
}
