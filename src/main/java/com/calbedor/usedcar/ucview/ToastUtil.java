package com.calbedor.usedcar.ucview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** Short toasts for the used-car screens, plain or with an icon above the text. */
public class ToastUtil {

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void show(Context context, String msg, int iconRes) {
        showWithIcon(context, msg, iconRes);
    }

    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToast(Context context, String msg, int iconRes) {
        showWithIcon(context, msg, iconRes);
    }

    public static void showToastWithIcon(Context context, String msg, int iconRes) {
        showWithIcon(context, msg, iconRes);
    }

    public static void showIconToast(Context context, String msg, int iconRes) {
        showWithIcon(context, msg, iconRes);
    }

    /** A centred toast with the icon above the message. */
    public static void showWithIcon(Context context, String msg, int iconRes) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Context app = context.getApplicationContext();
        float density = app.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout layout = new LinearLayout(app);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xCC000000);
        ImageView icon = new ImageView(app);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView text = new TextView(app);
        text.setTextColor(0xFFFFFFFF);
        text.setGravity(Gravity.CENTER);
        text.setText(msg);
        text.setPadding(0, pad / 2, 0, 0);
        layout.addView(text);
        Toast toast = new Toast(app);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
