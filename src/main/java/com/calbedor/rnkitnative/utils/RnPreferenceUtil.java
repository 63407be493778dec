package com.calbedor.rnkitnative.utils;

import android.content.Context;

/**
 * The RN pages' key/value store (PreferenceUtils) as native screens read it: a value an RN page
 * stored through the preference module, read back by its key.
 */
public class RnPreferenceUtil extends PreferenceUtils {

    /** The stored value, or null when the key has none. */
    public static String getString(Context context, String key) {
        return getValue(context, key);
    }
}
