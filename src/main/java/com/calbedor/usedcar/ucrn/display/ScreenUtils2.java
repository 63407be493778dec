/*
 * Converts between dp, sp and px, and resolves screen width and height for layout code, alongside
 * small helpers for orientation, the soft keyboard, the lock screen, brightness and
 * keep-screen-on. Width and height requests go from getScreenWidth/getScreenHeight to a page-adapt
 * size from the context, then to a static override, then to measured device values. Measured
 * values sit in static per-orientation caches shared by every caller. Each measuring path first
 * checks the screen size class, and a change clears the caches and both overrides. All state is
 * static and unsynchronized.
 */
package com.calbedor.usedcar.ucrn.display;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calbedor.commontools.android.IPadScreenAdapter;

import java.lang.reflect.Method;

/**
 * 屏幕相关工具类
 */
public class ScreenUtils2 {
    /**
     * 强制修改宽度（0 表示不强制）
     */
    public static int overrideWidth = 0;
    /**
     * 强制修改高度（0 表示不强制）
     */
    public static int overrideHeight = 0;
    /**
     * 竖屏高度缓存
     */
    private static int cachedPortraitHeight = -1;
    /**
     * 横屏高度缓存
     */
    private static int cachedLandscapeHeight = -1;
    /**
     * 记录 screenLayout，改变后清除缓存
     */
    private static int screenLayoutCache = 0;

    /**
     * 默认竖屏宽&高
     */
    private static int[] cachedPortraitSize = null;
    /**
     * 默认横屏宽&高
     */
    private static int[] cachedLandscapeSize = null;

    /**
     * dp to px
     *
     * @param context
     * @param dipValue
     */
    public static float dpToPx(Context context, float dipValue) {
        // A null context yields -1 instead of throwing; dpToPxRounded then turns it into (int)(-1
        // + 0.5) = 0.
        if (context == null) {
            return -1;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // density scales dp to px, e.g. 10 dp at density 2.75 gives 27.5 px.
        return (dipValue * metrics.density);
    }

    /**
     * dp to px, rounded
     *
     * @param context
     * @param dipValue
     */
    public static int dpToPxRounded(Context context, float dipValue) {
        // Adding 0.5 and truncating rounds half up for positive values (27.5 becomes 28), but
        // negatives truncate toward zero, so -1.2 becomes (int)(-0.7) = 0.
        return (int) (dpToPx(context, dipValue) + 0.5f);
    }

    /**
     * sp to px, rounded
     *
     * @param context
     * @param spValue
     */
    public static int spToPxRounded(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so results follow it. There is no
        // null check here, so a null context throws. For example, 14 sp at 3.3 gives 46.2 + 0.5 =
        // 46.7, which truncates to 46.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * px to dp
     *
     * @param context
     * @param pxValue
     */
    public static float pxToDp(Context context, float pxValue) {
        // A zero pixel value returns -1 just like a null context, so 0 px does not map to 0 dp;
        // pxToDpRounded turns that -1 into 0.
        if (context == null || pxValue == 0) {
            return -1;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float scale = metrics.density;
        // For example, 540 px at density 3.0 gives 180 dp.
        return (pxValue / scale);
    }

    /**
     * px to dp, rounded
     *
     * @param context
     * @param pxValue
     */
    public static int pxToDpRounded(Context context, float pxValue) {
        return (int) (pxToDp(context, pxValue) + 0.5f);
    }

    /**
     * 得到actionbar 标题栏高度
     *
     * @param activity
     * @return
     */
    public static int getActionBarHeight(Activity activity) {
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // With resolveRefs true, theme references are followed to the final dimension; if the
        // theme has no actionBarSize, the method returns 0.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // tv.data holds a packed dimension with its unit, which is applied with the display
            // metrics, e.g. 56 dp at density 3.0 gives 168 px.
            return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * 获取屏幕宽度
     * 如果设置强制宽高 则返回强制宽高，否则返回当前屏幕的宽高
     *
     * @param ctx
     * @return
     */
    public static int getScreenWidth(Context ctx) {
        int width = 0;
        //pageadapter
        if (ctx instanceof IPadScreenAdapter) {
            IPadScreenAdapter iPadScreenAdapter = (IPadScreenAdapter) ctx;
            if (iPadScreenAdapter.usePageAdaptSize()) {
                width = iPadScreenAdapter.getPageAdaptScreenWidth();
                // A width of 0 from the adapter falls back to the device width; overrideWidth is
                // not consulted on this path.
                if (width == 0) {
                    width = getDeviceWidth(ctx);
                }
                return width;
            }
        }
        if (overrideWidth == 0) {
            width = getDeviceWidth(ctx);
        } else {
            width = overrideWidth;
        }
        return width;
    }

    /**
     * 获取屏幕高度
     * 如果设置强制宽高 则返回强制宽高，否则返回当前屏幕的宽高
     *
     * @param ctx
     * @return
     */
    public static int getScreenHeight(Context ctx) {
        int height = 0;
        //pageadapter
        if (ctx instanceof IPadScreenAdapter) {
            IPadScreenAdapter iPadScreenAdapter = (IPadScreenAdapter) ctx;
            if (iPadScreenAdapter.usePageAdaptSize()) {
                height = iPadScreenAdapter.getPageAdaptScreenHeight();
                if (height == 0) {
                    height = getDeviceHeight(ctx);
                }
                return height;
            }
        }
        if (overrideHeight == 0) {
            height = getDeviceHeight(ctx);
        } else {
            height = overrideHeight;
        }
        return height;
    }

    /**
     * 获取设备宽度值（随当前横竖屏）
     *
     * @param ctx
     * @return
     */
    public static int getDeviceWidth(Context ctx) {
        // A null context gives 0 instead of throwing.
        if (ctx == null) {
            return 0;
        }
        return getOrientedWidth(ctx);
    }

    /**
     * 获取设备高度值（按当前横竖屏分别缓存）
     *
     * @param ctx
     * @return
     */
    public static int getDeviceHeight(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        // Runs before the caches are read, so heights measured under an older size class are
        // discarded first.
        resetCacheIfScreenLayoutChanged(ctx);
        boolean isPortrait = isPortrait(ctx);
        // Any orientation other than portrait, including undefined, reads and fills the landscape
        // cache.
        if (isPortrait) {
            if (cachedPortraitHeight == -1) {
                // The height comes from getMetrics heightPixels, not from the raw size that widths
                // use, so the two can measure different areas.
                WindowManager wm = (WindowManager) ctx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                // The value is stored once per orientation, so later calls skip the WindowManager
                // until a reset puts -1 back.
                cachedPortraitHeight = dm.heightPixels;
            }
            return cachedPortraitHeight;
        } else {
            if (cachedLandscapeHeight == -1) {
                WindowManager wm = (WindowManager) ctx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                cachedLandscapeHeight = dm.heightPixels;
            }
            return cachedLandscapeHeight;
        }
    }

    /**
     * 清除用缓存的屏幕宽高等参数
     *
     * @param ctx
     */
    private static void resetCacheIfScreenLayoutChanged(Context ctx) {
        // Overrides are cleared along with the caches, so a forced width or height lasts only
        // until the size class changes.
        if (isScreenLayoutChanged(ctx)) {
            cachedPortraitHeight = -1;
            cachedLandscapeHeight = -1;
            cachedPortraitSize = null;
            cachedLandscapeSize = null;
            overrideWidth = 0;
            overrideHeight = 0;
        }
    }

    /**
     * screenLayout改变
     *
     * @param ctx
     * @return
     */
    private static boolean isScreenLayoutChanged(Context ctx) {
        // Only the size bits (small, normal, large, xlarge) are compared, so other screenLayout
        // bits do not trigger a reset. Because screenLayoutCache starts at 0, the first call with
        // a defined size class counts as a change.
        int screenLayoutNew = ctx.getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int screenLayout = screenLayoutNew;
        if (screenLayoutCache != screenLayout) {
            // The new value is stored right away, so only the first caller after a change sees
            // true and must do the reset in that same call.
            screenLayoutCache = screenLayout;
            return true;
        }
        return false;
    }

    /**
     * 未强制设置宽高时获取宽
     *
     * @param ctx
     * @return
     */
    public static int getOrientedWidth(Context ctx) {
        int width = 0;
        // Index 0 of getOrientedSize is the width and index 1 the height.
        width = getOrientedSize(ctx)[0];
        return width;
    }

    /**
     * 未强制设置宽高时获取高
     *
     * @param ctx
     * @return
     */
    public static int getOrientedHeight(Context ctx) {
        int height = 0;
        height = getOrientedSize(ctx)[1];
        return height;
    }

    /**
     * 获取宽高
     *
     * @param ctx
     * @return
     */
    private static int[] getOrientedSize(Context ctx) {
        int orientation = ctx.getApplicationContext().getResources().getConfiguration().orientation;
        // The reset runs before either cache is read, so a size class change forces a new
        // measurement below.
        resetCacheIfScreenLayoutChanged(ctx);
        int[] mOrientedSize = null;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mOrientedSize = cachedLandscapeSize;
            if (mOrientedSize == null) {
                mOrientedSize = getRawDisplaySize(ctx);
                // A size is cached only if its shape matches the configured orientation. For
                // example, in landscape 2400×1080 is cached, but 1080×2400 measured mid-rotation
                // is returned once without caching, so the next call measures again.
                boolean isLandscape = mOrientedSize[0] > mOrientedSize[1];
                if (isLandscape) {
                    cachedLandscapeSize = mOrientedSize;
                }
            }
            return mOrientedSize;
        } else {
            mOrientedSize = cachedPortraitSize;
            if (mOrientedSize == null) {
                mOrientedSize = getRawDisplaySize(ctx);
                // Same check for portrait; on a square display neither branch ever caches, so
                // every call measures again.
                boolean isPortrait = mOrientedSize[0] < mOrientedSize[1];
                if (isPortrait) {
                    cachedPortraitSize = mOrientedSize;
                }
            }
            return mOrientedSize;
        }
    }

    /**
     * 得到当前设备原始的尺寸w*h（单位PX）
     *
     * @param context
     * @return 宽高数组
     */
    private static int[] getRawDisplaySize(Context context) {
        int realWidth = 0, realHeight = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        //先设置一个默认值
        DisplayMetrics metric = new DisplayMetrics();
        // These metrics values are the fallback if the later steps fail.
        display.getMetrics(metric);
        realWidth = metric.widthPixels;
        realHeight = metric.heightPixels;
        try {
            // If getRawWidth/getRawHeight can't be found or called, the exception is swallowed and
            // the metrics values stay.
            final Method getRawWidth = Display.class.getMethod("getRawWidth");
            final Method getRawHeight = Display.class.getMethod("getRawHeight");
            realWidth = (Integer) getRawWidth.invoke(display);
            realHeight = (Integer) getRawHeight.invoke(display);
        } catch (Exception e) {
        }
        // On API 17 and above, getRealSize gives the full display size including system bars and
        // replaces the earlier values; a failure keeps them.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                final Point screenSize = new Point();
                display.getRealSize(screenSize);
                final Method getRealSize = Display.class.getMethod("getRealSize", Point.class);
                getRealSize.invoke(display, screenSize);
                realWidth = screenSize.x;
                realHeight = screenSize.y;
            } catch (Exception e) {
            }
        }
        // The order is width then height in the current rotation, so width exceeds height in
        // landscape.
        return new int[]{realWidth, realHeight};
    }

    /**
     * 获取真实的屏幕高度（包括底部navigation bar）
     */
    public static int getRealScreenHeight(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // getRealSize is used from API 19; below that getSize reports the app area, which can be
        // smaller than the physical height.
        if (Build.VERSION.SDK_INT >= 19) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        return point.y;
    }


    /**
     * 是否横屏
     *
     * @param ctx
     */
    public static boolean isLandscape(Context ctx) {
        // Both isLandscape and isPortrait return false when the orientation is undefined.
        int orientation = ctx.getApplicationContext().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 是否竖屏
     *
     * @param ctx
     */
    public static boolean isPortrait(Context ctx) {
        int orientation = ctx.getApplicationContext().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * @param activity 设为横屏
     */
    public static void setLandscape(Activity activity) {
        //设置横屏
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 设为竖屏
     *
     * @param activity
     */
    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 是否全屏 (全屏 true 非全屏 false)
     *
     * @param activity
     */
    public static boolean isFullScreen(Activity activity) {
        int FLAG = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        WindowManager.LayoutParams p = activity.getWindow().getAttributes();
        // Masking with the flag and comparing to it tests whether FLAG_FULLSCREEN is set in the
        // window attributes.
        return (p.flags & FLAG) == FLAG;
    }

    /**
     * 判断是否存在虚拟按键（NavigationBar）
     *
     * @param context
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // The framework boolean is looked up by name; getIdentifier returns 0 when it does not
        // exist, which leaves the result false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        return hasNavigationBar;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        // 先从当前Activity里面隐藏
        View view = activity.getCurrentFocus();
        // With no focused view, a new View is created so the call below has a view to ask for a
        // token; an unattached view returns a null window token.
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示软键盘
     *
     * @param ctx
     * @param textInput
     */
    public static void showSoftKeyboard(Context ctx, EditText textInput) {
        if (ctx == null || textInput == null) {
            return;
        }
        // The field is made focusable and focused first so showSoftInput has a focused view to
        // target.
        textInput.setFocusable(true);
        textInput.setFocusableInTouchMode(true);
        textInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(textInput, 0);
    }

    /**
     * 是否锁屏
     *
     * @param ctx
     * @return true 锁屏 false 未锁屏
     */
    public static boolean isKeyguardLocked(Context ctx) {
        KeyguardManager km = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, i.e. the screen is locked.
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * 获取屏幕亮度
     *
     * @param ctx
     */
    public static int getScreenBrightness(Context ctx) {
        int brightnessValue = 0;
        try {
            // Reads the system-wide brightness setting, not this window's override.
            brightnessValue = android.provider.Settings.System.getInt(
                    ctx.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            // If the setting is missing, the stack trace is printed and 0 is returned.
            e.printStackTrace();
        }
        return brightnessValue;
    }

    /**
     * 设置屏幕亮度
     *
     * @param activity
     * @param brightnessValue
     */
    public static void setScreenBrightness(Activity activity, int brightnessValue) {
        if (activity != null) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The value is clamped and scaled to 0..1 and affects only this window, e.g. 128
            // becomes about 0.502.
            layoutParams.screenBrightness = brightnessToFraction(brightnessValue);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 重置界面屏幕亮度，这里恢复系统亮度
     *
     * @param activity
     */
    public static void resetScreenBrightness(Activity activity) {
        if (activity != null) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // BRIGHTNESS_OVERRIDE_NONE removes the window override so the system brightness
            // applies again.
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 设置是否屏幕常亮
     *
     * @param activity
     * @param shouldKeepScreenOn
     */
    public static void setKeepScreenOn(Activity activity, boolean shouldKeepScreenOn) {
        final String tag = "keepScreenOn";
        Log.d(tag, "shouldKeepScreenOn : " + shouldKeepScreenOn);
        if (activity == null) {
            Log.e(tag, "mAttachActivity is null !");
            return;
        }

        // 嵌在 TabActivity 中时使用父 Activity 的窗口
        if (activity.getParent() != null && activity.getParent() instanceof TabActivity) {
            Log.d(tag, "mAttachActivity's parent is TabActivity !");
            activity = activity.getParent();
        }

        // FLAG_KEEP_SCREEN_ON keeps the screen on only while this window is visible; clearing it
        // lets the normal timeout apply again.
        if (shouldKeepScreenOn) {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 从亮度值变换为屏幕亮度值
     *
     * @param brightnessValue
     */
    public static float brightnessToFraction(int brightnessValue) {
        // Clamps to 0..255 before dividing: -5 gives 0.0, 300 gives 255 and so 1.0, and 128 gives
        // about 0.502.
        if (brightnessValue < 0) {
            brightnessValue = 0;
        }
        if (brightnessValue > 0xff) {
            brightnessValue = 0xff;
        }
        float fraction = (float) brightnessValue / 255.f;
        return fraction;
    }
}
