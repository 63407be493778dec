package com.melrilio.atclibrary.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Soft-keyboard helpers for the base activity's tap-outside-to-hide. */
public class ATCKeyBoardUtil {

    /** True when the focused view is an input field and the touch falls outside it. */
    public static boolean isShouldHideKeyboard(View focused, MotionEvent event) {
        if (!(focused instanceof EditText)) {
            return false;
        }
        int[] l = new int[2];
        focused.getLocationInWindow(l);
        int left = l[0], top = l[1];
        int right = left + focused.getWidth(), bottom = top + focused.getHeight();
        return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
    }

    public static void closeKeybord(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
