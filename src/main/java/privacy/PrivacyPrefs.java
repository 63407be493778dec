package privacy;

import android.content.Context;

/** Whether the user has accepted the privacy policy. */
public class PrivacyPrefs {
    private static final String FILE = "uc_privacy";
    private static final String KEY_AGREED = "privacy_agreed";

    public static boolean isPrivacyAgreed(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    public static void setPrivacyAgreed(Context context, boolean agreed) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, agreed).apply();
    }
}
