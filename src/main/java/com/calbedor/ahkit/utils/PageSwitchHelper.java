package com.calbedor.ahkit.utils;

import android.content.Context;

/**
 * What a screen does when the user moves from one of its pages (tabs) to another: the soft
 * keyboard a field of the page left behind is closed, so it doesn't cover the page now shown.
 */
public class PageSwitchHelper {

    public static void onPageSwitched(Context context) {
        KeyboardUtil.hideKeyboard(context);
    }
}
