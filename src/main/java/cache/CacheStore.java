package cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.config.AppPreferences;

/**
 * Small key/value cache that outlives the process (the React Native pages read and write it
 * through UCProvider). Before the application context exists nothing can be read or kept: reads
 * answer null. The push client id is kept as the app's push token (AppPreferences), which the
 * device registration sends as devicetoken.
 */
public class CacheStore {
    private static final String FILE = "uc_cache_store";

    private static SharedPreferences prefs() {
        Context context = UsedCarApplication.getContext();
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String readCache(String key) {
        SharedPreferences sp = prefs();
        return sp == null || key == null ? null : sp.getString(key, null);
    }

    public static void saveCache(String key, String data) {
        SharedPreferences sp = prefs();
        if (sp != null && key != null) {
            sp.edit().putString(key, data).apply();
        }
    }

    public static void saveClientId(String clientId) {
        AppPreferences.setPushToken(clientId);
    }
}
