package com.melrilio.atclibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.melrilio.atclibrary.provider.ContextProvider;

/** Device and app facts the library's file paths need. */
public class SystemUtil {

    /** True when external storage is mounted and writable. */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's label, used as its folder name on the SD card. */
    public static String getAppName() {
        Context context = ContextProvider.getContext();
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? context.getPackageName() : label.toString();
    }
}
