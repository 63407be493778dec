package com.calbedor.ahkit.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Shows and hides the soft keyboard. */
public class KeyboardUtil {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void openKeybord(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(View view, Context context) {
        openKeybord(view, context);
    }

    public static void showSoftInput(View view, Context context) {
        openKeybord(view, context);
    }

    public static void closeKeybord(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(View view, Context context) {
        closeKeybord(view, context);
    }

    public static void hideSoftInput(View view, Context context) {
        closeKeybord(view, context);
    }

    /** Hides the keyboard of the Activity's focused view. */
    public static void closeKeybord(Context context) {
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                closeKeybord(focus, context);
            }
        }
    }

    public static void hideKeyboard(Context context) {
        closeKeybord(context);
    }

    public static void toggleKeyboard(Context context) {
        if (context != null) {
            imm(context).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /** True when a touch falls outside the focused EditText, so the keyboard should go. */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
