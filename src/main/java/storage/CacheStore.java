package storage;

import android.content.Context;

import com.calbedor.usedcar.UsedCarApplication;

/**
 * Keeps whether the user chose the "basic mode" (browsing without accepting the privacy policy).
 */
public class CacheStore {
    private static final String FILE = "uc_storage";
    private static final String KEY_BASIC_MODE = "basic_mode";

    public static void setBasicMode(boolean basicMode) {
        Context context = UsedCarApplication.getContext();
        if (context != null) {
            context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                    .putBoolean(KEY_BASIC_MODE, basicMode).apply();
        }
    }

    public static boolean isBasicMode() {
        Context context = UsedCarApplication.getContext();
        return context != null && context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .getBoolean(KEY_BASIC_MODE, false);
    }
}
