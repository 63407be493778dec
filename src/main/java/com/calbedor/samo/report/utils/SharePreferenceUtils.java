package com.calbedor.samo.report.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Pages seen before the page data set was ready, kept until the next start reports them.
 */
public final class SharePreferenceUtils {

    private static final String NAME = "samo_pages";
    private static final String KEY = "pages";
    private static final String SEP = "\n";
    private static SharedPreferences sPrefs;

    private SharePreferenceUtils() {
    }

    public static void init(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void addPage(String page) {
        if (sPrefs == null || TextUtils.isEmpty(page)) {
            return;
        }
        String pages = sPrefs.getString(KEY, "");
        sPrefs.edit().putString(KEY, pages.length() == 0 ? page : pages + SEP + page).apply();
    }

    /** The kept pages, null when there are none. */
    public static synchronized String[] getPages() {
        if (sPrefs == null) {
            return null;
        }
        String pages = sPrefs.getString(KEY, "");
        return pages.length() == 0 ? null : pages.split(SEP);
    }

    public static synchronized void clear() {
        if (sPrefs != null) {
            sPrefs.edit().remove(KEY).apply();
        }
    }
}
