package com.calbedor.ahkit.utils;

import java.util.Collection;
import java.util.Map;

/** Null-or-empty checks for texts, collections, maps and arrays. */
public class EmptyUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** Any other object counts as empty only when null. */
    public static boolean isEmpty(Object object) { return object == null; }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object object) { return object != null; }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }
}
