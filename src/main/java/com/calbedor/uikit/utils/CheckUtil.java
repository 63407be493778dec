package com.calbedor.uikit.utils;

import java.util.Collection;
import java.util.Map;

/** Emptiness checks for strings, collections and maps. */
public class CheckUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }
}
