/*
 * Switches status bar icons between light and dark and sets the bar colour across Android versions
 * and vendor ROMs, and also reports the status bar height. setStatusBarDarkMode and
 * setStatusBarColor2 each pick one icon strategy, checking vendors in different orders: Meizu
 * flags when Build exposes hasSmartBar, MIUI extra flags when the ROM is detected, OPPO visibility
 * bits by manufacturer (setStatusBarDarkMode only), and otherwise the stock light-status-bar flag.
 * Each reflective vendor hook catches Exception, so an unsupported device keeps its current look.
 * There are two MIUI checks: isMiui reads properties through BuildProperties, while MIUIUtils
 * reads build.prop itself and caches the values in static fields.
 */
package com.calbedor.usedcar.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.calbedor.usedcar.IKeepBean;
import com.calbedor.usedcar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public class SystemStatusBarUtil {

    /**
     * Cached height in pixels. Zero means it has not been resolved yet, so a failed lookup is
     * retried on the next call.
     */
    private static int statusBarHeight;
    private static final String MIUI_VERSION_CODE_KEY = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";
    private static final String MIUI_INTERNAL_STORAGE_KEY = "ro.miui.internal.storage";
    private static final int MIUI_FLAG = 0x00000010;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight == 0 && context != null) {
            try {
                // Reads the platform's internal R.dimen class to get the resource id of
                // status_bar_height, then converts that id to a pixel size for this context. Any
                // reflective failure is caught, and the method then returns 0.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                if (c != null) {
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    if (field != null && obj != null) {
                        int x = Integer.parseInt(field.get(obj).toString());
                        statusBarHeight = context.getResources().getDimensionPixelSize(x);
                        return statusBarHeight;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return statusBarHeight;
        }
        // Reached when the height is already cached, or when context is null. In the null case 0
        // comes back if no earlier call succeeded.
        return statusBarHeight;
    }

    /**
     * 设置透明状态栏，6.0以上可切换为深色图标
     *
     * @param dark true:白色状态栏背景, false:透明状态栏背景
     * @param is_default_status_bar false:6.0以上使用深色状态栏图标
     */
    public static void setStatusBarStyle(Activity ctx, boolean dark, boolean is_default_status_bar) {
        if (ctx == null) {
            return;
        }
        // From Lollipop on, content is laid out behind the status bar and the bar is painted white
        // when dark is true, transparent otherwise. On KitKat only the translucent-status flag is
        // OR-ed into the window's attributes object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ctx.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (dark) {
                ctx.getWindow().setStatusBarColor(ctx.getResources().getColor(R.color.white));
            } else {
                ctx.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 打开statusBar透明的flag
            WindowManager.LayoutParams params = ctx.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        // This replaces the whole visibility mask set above. So on API 23+ with non-default icons,
        // LAYOUT_STABLE is dropped and only LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !is_default_status_bar) {
            ctx.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    /**
     * 魅族，标准模式设置字体颜色
     */
    private static void setMeizuStatusBarDark(boolean dark, Activity activity) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams param = activity.getWindow().getAttributes();
        try {
            Class<?> instance = Class.forName("android.view.WindowManager$LayoutParams");
            if (null == instance) {
                return;
            }
            // The Meizu constant is read from the attributes instance. It is then set or cleared
            // in the meizuFlags field of that same object, leaving the field's other bits as they
            // were. A missing field throws and is caught.
            int value = instance.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(param);// 获取FLAG_DARK_STATUS_BAR_ICON的值
            Field field = instance.getDeclaredField("meizuFlags");
            if (null == field) {
                return;
            }
            field.setAccessible(true); // 设置可修改
            int oldValue = field.getInt(param);
            if (dark) {
                field.set(param, value | oldValue);
            } else {
                field.set(param, (~value) & oldValue);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小米，标准模式设置字体颜色
     */
    private static void setMiuiStatusBarDark(boolean dark, Activity activity) {
        if (activity == null) {
            return;
        }
        Class<? extends Window> clazz = activity.getWindow().getClass();
        if (null == clazz) {
            return;
        }
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            if (null == layoutParams) {
                return;
            }
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            if (null == field) {
                return;
            }
            // Both invocations pass the flag as the second argument. Only the first argument
            // differs: the flag itself to turn dark icons on, 0 to clear them.
            int darkModeFlag = field.getInt(layoutParams);
            Method m = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (null == m) {
                return;
            }
            if (dark) {
                m.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);// 状态栏透明且黑色字体
            } else {
                m.invoke(activity.getWindow(), 0, darkModeFlag);// 清除黑色字体
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断手机是否是MIUI
     */
    public static boolean isMiui() {
        boolean ret = false;
        try {
            // 获得shipment属性键值对
            BuildProperties props = BuildProperties.newInstance();
            // Any one of the three MIUI properties being present counts as MIUI. Only IOException
            // is caught here; other exceptions from BuildProperties reach the caller.
            if (props.getProperty(MIUI_VERSION_CODE_KEY, null) != null
                    || props.getProperty(MIUI_VERSION_NAME_KEY, null) != null
                    || props.getProperty(MIUI_INTERNAL_STORAGE_KEY, null) != null) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (final IOException e) {
            ret = false;
        }
        return ret;
    }

    /**
     * check if there is navigation bar
     */
    public static boolean hasSmartBar() {
        boolean hasSmartBar = false;
        try {
            // True only when android.os.Build has a public method named hasSmartBar. The method is
            // looked up, never called, and the exception thrown when it is absent leaves the
            // result false.
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            if (method != null) {
                hasSmartBar = true;
            }
        } catch (final Exception e) {
        }
        return hasSmartBar;

    }

    /**
     * 小米、魅族、OPPO 及原生 android 修改状态栏字体颜色的方法
     *
     * @param dark true:黑色，灰色等深色icon, false:白色，灰色等浅色icon
     */

    public static void setStatusBarDarkMode(boolean dark, Activity activity) {
        if (activity == null) {
            return;
        }
        // The checks run in this order, so a device that passes the smart-bar check never reaches
        // the MIUI, OPPO or stock branches.
        if (hasSmartBar()) {// 魅族
            setMeizuStatusBarDark(dark, activity);
        } else if (isMiui()) {// 小米
            setMiuiStatusBarDark(dark, activity);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {// oppo
            setOppoStatusBarDark(dark, activity);
        } else {
            // Stock path: dark icons need API 23, so below that a dark request leaves visibility
            // untouched. A light request always resets the mask to stable fullscreen layout
            // without the light-status flag.
            if (dark) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // Only on this stock path is the content view's padding reset to zero on every side.
            activity.getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, 0, 0, 0);
        }
    }

    public static void setStatusBarColor2(Activity activity, @ColorRes int color, boolean dark) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Short-circuit order: a non-MIUI or MIUI 9 device skips the MIUI flag; otherwise the
            // MIUI flag is tried, and a false result falls through. Meizu is tried next, only when
            // hasSmartBar is true, and the stock flag comes last. For example, a MIUI 9 phone
            // without a smart bar goes straight to setAndroidDarkStatusIcon.
            if (!MIUIUtils.isMIUI() || MIUIUtils.isMiUI9() || !setMiuiDarkModeFlag(activity, dark)) {
                if (!hasSmartBar() || !setMeizuDarkModeFlag(activity, dark)) {
                    setAndroidDarkStatusIcon(activity, dark);// 原生Android
                }
            }
            // The colour is applied on every API 23+ call, whichever icon strategy ran. Below API
            // 23 the method changes nothing.
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }

    /**
     * 设置小米手机状态栏字体变色
     */
    private static boolean setMiuiDarkModeFlag(Activity activity, boolean darkMode) {
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            if (layoutParams == null) {
                return false;
            }
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            if (field == null || clazz == null) {
                return false;
            }
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (extraFlagField == null) {
                return false;
            }
            if (darkMode) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
            // Returns true only after setExtraFlags was invoked without error. A false result is
            // what lets setStatusBarColor2 fall back to the other strategies.
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 设置魅族手机状态栏字体变色
     */
    private static boolean setMeizuDarkModeFlag(Activity activity, boolean darkMode) {
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }

        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            if (darkFlag == null || meizuFlags == null) {
                return false;
            }
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The dark-icon constant is static, so it is read with a null instance. For example,
            // flags 0b0001 with bit 0b0100 give 0b0101 for dark and 0b0001 again on clear, and
            // other bits survive. setAttributes then pushes the changed params back to the window.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkMode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Replaces the whole visibility mask: dark sets only LIGHT_STATUS_BAR, and light resets it to
     * SYSTEM_UI_FLAG_VISIBLE, so any layout-fullscreen flags set earlier are cleared. Returns
     * false only below API 23 or for a null activity, and the caller ignores the result.
     */
    @TargetApi(23)
    private static boolean setAndroidDarkStatusIcon(Activity activity, boolean darkMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity == null) {
            return false;
        }
        if (darkMode) {
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        return true;
    }

    /**
     * 设置OPPO字体颜色
     */
    private static void setOppoStatusBarDark(boolean dark, Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Lets the window draw the status bar background. It then edits the current visibility
        // mask one bit at a time instead of replacing it, so other flags such as layout-fullscreen
        // are kept.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int sysUiVis = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 23) {
            sysUiVis = dark ? sysUiVis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : sysUiVis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and 22 the same set-or-clear is applied to this literal bit. Below API 21
            // the mask is written back unchanged.
            sysUiVis = dark ? sysUiVis | 0x00000010 : sysUiVis & ~0x00000010;
        }
        window.getDecorView().setSystemUiVisibility(sysUiVis);
    }

    /**
     * Caches three build.prop values in static fields. They are loaded on the first isMIUI call on
     * a Xiaomi device, and reloaded while versionCode or versionName is still empty.
     */
    public static class MIUIUtils implements IKeepBean {
        private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
        private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
        private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

        private static String versionCode;
        private static String versionName;
        private static String internalStorage;

        public static boolean isMiUI9() {
            // Relies on isMIUI having filled versionName. A name whose upper-case form contains
            // V9, such as v9 or V9, counts as MIUI 9.
            return isMIUI() && !TextUtils.isEmpty(versionName) && versionName.toUpperCase().contains("V9");
        }

        public static boolean isMIUI() {
            boolean isMiui = false;
            // Only devices whose manufacturer matches Xiaomi case-insensitively are examined. All
            // others return false without reading any file.
            if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toUpperCase().equals("Xiaomi".toUpperCase())) {
                if (TextUtils.isEmpty(versionCode) || TextUtils.isEmpty(versionName)) {
                    Properties properties = new Properties();
                    try {
                        // build.prop is read from the system root directory. Any failure,
                        // including a missing file, returns false and leaves the cached fields as
                        // they were, so a later call tries again.
                        properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
                        versionCode = properties.getProperty(KEY_MIUI_VERSION_CODE, null);
                        versionName = properties.getProperty(KEY_MIUI_VERSION_NAME, null);
                        internalStorage = properties.getProperty(KEY_MIUI_INTERNAL_STORAGE, null);
                    } catch (Exception e) {
                        return isMiui;
                    }
                }
                // Any one property present is enough. Unlike the reload check above,
                // internalStorage alone can make this true.
                if (versionCode != null || versionName != null || internalStorage != null) {
                    isMiui = true;
                }
            }
            return isMiui;
        }
    }

    /**
     * dark true: white status bar with dark icons; false: transparent status bar with the default
     * icons (see the three-argument form).
     */
    public static void setStatusBarStyle(boolean dark, Activity activity) {
        // dark passes is_default_status_bar as false, so on API 23+ dark icons go on a white bar.
        // A false dark gives a transparent bar with default icons.
        setStatusBarStyle(activity, dark, !dark);
    }
}
