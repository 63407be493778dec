package cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.usedcar.UsedCarApplication;

/**
 * Small key/value cache that outlives the process (the React Native pages read and write it
 * through UCProvider), plus the push client id. Before the application context exists nothing
 * can be read or kept: reads answer null.
 */
public class CacheStore {
    private static final String FILE = "uc_cache_store";
    private static final String KEY_CLIENT_ID = "push_client_id";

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
        saveCache(KEY_CLIENT_ID, clientId);
    }

    public static String getClientId() {
        return readCache(KEY_CLIENT_ID);
    }
}
