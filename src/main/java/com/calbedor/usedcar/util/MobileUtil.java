package com.calbedor.usedcar.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.widget.TextView;

import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.data.SharedPreferencesData;

/** Device facts: screen size, Flyme's smart bar, permissions, and the car name line. */
public class MobileUtil {

    private static Resources resources() {
        Context context = UsedCarApplication.getContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public static int dpToPx(int dp) {
        return (int) (dp * resources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeightIntPx() {
        return resources().getDisplayMetrics().heightPixels;
    }

    public static String getPackageName() {
        Context context = UsedCarApplication.getContext();
        return context == null ? "" : context.getPackageName();
    }

    /** Meizu's Flyme system, which may show a smart bar below the app. */
    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /** The height of Flyme's smart bar, 0 when the system has none. */
    public static int getSmartBarHeight(Context context) {
        int id = context.getResources().getIdentifier("mz_action_button_min_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean locationPermissionGranted() {
        Context context = UsedCarApplication.getContext();
        return context != null && (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);
    }

    /** The device must register with the server while it has no device id yet. */
    public static boolean shouldRegisterUser() {
        return SharedPreferencesData.getDeviceId() == 0;
    }

    /** Shows the car's name in the view. */
    public static void setCarName(Context context, CarInfoBean carInfo, TextView textView) {
        textView.setText(carInfo == null || carInfo.getCarName() == null ? "" : carInfo.getCarName());
    }
}
