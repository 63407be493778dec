package com.calbedor.ucfilter.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the filter page.
 */
public class ToastUtil {

    /** Shows msg briefly; nothing for a null context or empty text. */
    public static void show(Context context, String msg) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                msg, Toast.LENGTH_SHORT).show();
    }
}
