package com.melrilio.atclibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.melrilio.atclibrary.provider.ContextProvider;

/** Display metrics, dp/px conversion and hit tests of touch events on views. */
public class UIUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    /** Pixels to dp with the application's density. */
    public static int px2Dip(float px) {
        float density = ContextProvider.getContext().getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /** Whether the event's screen position falls inside the view as it is shown. */
    public static boolean containsEvent(View view, MotionEvent ev) {
        if (view == null || ev == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
