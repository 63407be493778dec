package com.calbedor.commontools.android.prefercene;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's named preference files (private to the app). */
public class AHPreferenceUtil {
    public static SharedPreferences getSharedPreference(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
