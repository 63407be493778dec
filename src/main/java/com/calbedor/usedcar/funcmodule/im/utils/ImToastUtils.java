package com.calbedor.usedcar.funcmodule.im.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/** Short notices of the IM chat's cards, shown in the middle of the screen. */
public class ImToastUtils {

    /** Nothing is shown without a context or a message. */
    public static void showToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
