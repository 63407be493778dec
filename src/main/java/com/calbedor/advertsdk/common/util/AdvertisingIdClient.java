package com.calbedor.advertsdk.common.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Reads the device's advertising id. Play services are not part of this app; the id is taken
 * from the system setting where the platform publishes it, and a device without one gets
 * onError.
 */
public final class AdvertisingIdClient {

    /** The answer of getAdvertisingId. */
    public interface AIDListener {
        void onSuccess(String id);

        void onError(String error);
    }

    private AdvertisingIdClient() {
    }

    public static void getAdvertisingId(Context context, AIDListener listener) {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        if (TextUtils.isEmpty(id)) {
            listener.onError("no advertising id on this device");
        } else {
            listener.onSuccess(id);
        }
    }
}
