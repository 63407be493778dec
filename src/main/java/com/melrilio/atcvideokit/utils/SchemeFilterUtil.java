package com.melrilio.atcvideokit.utils;

import java.util.Arrays;
import java.util.List;

/**
 * The app's own link schemes, which IntentHelper rewrites to its in-app scheme.
 */
public class SchemeFilterUtil {
    private static final List<String> FILTER = Arrays.asList("usedcar");

    public static boolean isInFilter(String scheme) {
        return scheme != null && FILTER.contains(scheme.toLowerCase(java.util.Locale.US));
    }
}
