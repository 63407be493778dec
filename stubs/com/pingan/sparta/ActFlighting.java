// Stand-in for Ping An's device-identification SDK (com.pingan.sparta.ActFlighting), a host
// service that is not served: it answers one identifier per install, kept in the app's preferences.
package com.pingan.sparta;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ActFlighting {
    private final Context context;

    public ActFlighting(Context context) {
        this.context = context;
    }

    /** The device identifier: made once, then the same on every call. */
    public String a() {
        SharedPreferences prefs = context.getSharedPreferences("pingan_sparta", Context.MODE_PRIVATE);
        String id = prefs.getString("identifier", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("identifier", id).apply();
        }
        return id;
    }
}
