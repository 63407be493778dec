package com.calbedor.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** Status bar helpers: its height and the colour of its icons. */
public class AppBarThemeHelper {

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    /** The outermost activity: a child activity's parent chain, up to the top. */
    public static Activity findTopActivity(Activity activity) {
        Activity top = activity;
        while (top.getParent() != null) {
            top = top.getParent();
        }
        return top;
    }

    /** For a dark status bar: light (white) icons and text. */
    public static void setStatusBarDarkMode(Activity activity) {
        View decor = findTopActivity(activity).getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** For a light status bar: dark icons and text. */
    public static void setStatusBarLightMode(Activity activity) {
        View decor = findTopActivity(activity).getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
