/*
 * Sets the status bar background color and whether its icons are drawn dark, only on API 23 and
 * later. setStatusBar first tries setMiuiDarkMode, then setMeizuDarkMode when isSmartBar holds,
 * and falls back to the standard light-status-bar flag when neither runs or succeeds. The color is
 * set in every case. The reflection helpers return true only when every lookup and call inside
 * them succeeded, which is what lets the chain fall through. MiuiUtils reads system build
 * properties into static fields and rereads them while the code or the name is still empty.
 */
package com.calbedor.ucfilter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 改变状态栏内容颜色的帮助类
 */
public class StatusBarHelper {

    /**
     * @param colorRes 颜色值
     * @param isDark true-深色，false-浅色
     */
    public static void setStatusBar(Activity activity, @ColorRes int colorRes , boolean isDark) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setMiuiDarkMode is tried only when isMiui holds and isMiuiV9 does not. Short-circuit
            // evaluation means it is never called otherwise, and when it is skipped or returns
            // false the next branch runs.
            if (!MiuiUtils.isMiui() || MiuiUtils.isMiuiV9() || !setMiuiDarkMode(activity, isDark)) {
                // Same pattern: setMeizuDarkMode runs only if isSmartBar is true, and the standard
                // flags are applied when it is skipped or fails.
                if (!isSmartBar() || !setMeizuDarkMode(activity, isDark)) {
                    setSystemUiDarkMode(activity, isDark);
                }
            }
            // The color is applied whichever icon path ran; below API 23 the method changes
            // nothing.
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    private static boolean setMiuiDarkMode(Activity activity, boolean darkMode) {
        Window window = activity.getWindow();
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The flag value is read from a platform class looked up by name at runtime. If
                // the class, the field or setExtraFlags is missing, the exception is printed and
                // false is returned.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkMode) {
                    // Both branches pass the same flag as the second argument. The first argument
                    // is the flag for dark icons, or 0 to clear them.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 通过反射设置魅族状态栏图标的深色模式
     */
    private static boolean setMeizuDarkMode(Activity activity, boolean darkMode) {
        Window window = activity.getWindow();
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit constant is static, so it is read with a null receiver, while the flags
                // field is read from this window's attributes. The bit is then set or cleared, and
                // setAttributes hands the changed params back to the window.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkMode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns true whenever Build exposes a public hasSmartBar method. The method is looked up but
     * not invoked, and any lookup failure gives false.
     */
    public static boolean isSmartBar() {
        boolean result = false;
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            result = method != null;
        } catch (Exception e) {

        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean setSystemUiDarkMode(Activity activity, boolean darkMode) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkMode) {
                // setSystemUiVisibility replaces the whole flag set. Dark mode sets only
                // LIGHT_STATUS_BAR, and light mode clears every flag, including any other system
                // UI flags the decor view had.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            result = true;
        }
        return result;
    }

    public static class MiuiUtils {
        //MIUI版本号
        private static final String VERSION_CODE_KEY = "ro.miui.ui.version.code";
        //MIUI版本名
        private static final String VERSION_NAME_KEY = "ro.miui.ui.version.name";
        //MIUI内部空间
        private static final String STORAGE_KEY = "ro.miui.internal.storage";

        /**
         * Cached values from build.prop. They are null until isMiui reads the file and stay null
         * when a key is absent.
         */
        private static String versionCode;

        private static String versionName;

        private static String storage;

        public static boolean isMiuiV9() {
            if(!isMiui()){
                return false;
            }
            if (TextUtils.isEmpty(versionName)) {
                return false;
            }
            // A case-insensitive substring match on the cached name, so a name containing v9
            // anywhere matches. It relies on the isMiui call above having filled versionName.
            return versionName.toUpperCase().contains("V9");
        }

        /**
         * 判断是不是运行MIUI的小米设备
         *
         * @return 是true, 否false
         */
        public static boolean isMiui() {
            String manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer)) {
                return false;
            }
            // The manufacturer comparison ignores case by upper-casing both sides, and any other
            // manufacturer returns false before the file is touched.
            if (!manufacturer.toUpperCase().equals("Xiaomi".toUpperCase())) {
                return false;
            }
            // The file is read only while the code or the name is still empty, so a device lacking
            // both keys rereads it on every call.
            if (TextUtils.isEmpty(versionCode) || TextUtils.isEmpty(versionName)) {
                //去读取系统的属性
                Properties properties = new Properties();
                //读取MIUI的Version Code, Version Name, 以及内部存储结构
                try {
                    // Reads build.prop under the system root directory. Any read failure returns
                    // false and leaves the cached fields as they were.
                    FileInputStream fileInputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                    properties.load(fileInputStream);
                    versionCode = properties.getProperty(VERSION_CODE_KEY, null);
                    versionName = properties.getProperty(VERSION_NAME_KEY, null);
                    storage = properties.getProperty(STORAGE_KEY, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            // Any one of the three keys being present is enough to report true.
            return versionCode != null || versionName != null || storage != null;
        }
    }
}
