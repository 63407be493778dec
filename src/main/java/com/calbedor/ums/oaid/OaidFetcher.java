package com.calbedor.ums.oaid;

import android.content.Context;
import android.provider.Settings;

/**
 * Looks up the device's OAID. Vendor OAID services are not part of this app; the id is read from
 * the system setting where the platform publishes it ("advertising_id"). When the device has
 * none, the callback gets "" and isSupport false.
 */
public class OaidFetcher {

    public void fetch(Context context, OaidCallback callback) {
        String oaid = null;
        if (context != null) {
            oaid = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        }
        boolean supported = oaid != null && oaid.length() > 0;
        if (callback != null) {
            callback.onResult(supported ? oaid : "", supported);
        }
    }
}
