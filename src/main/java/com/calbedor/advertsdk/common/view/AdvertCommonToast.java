package com.calbedor.advertsdk.common.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages of the ad SDK's screens.
 */
public final class AdvertCommonToast {

    private AdvertCommonToast() {
    }

    public static void toast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
