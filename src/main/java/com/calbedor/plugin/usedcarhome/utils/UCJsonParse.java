package com.calbedor.plugin.usedcarhome.utils;

import com.google.gson.e;

import java.lang.reflect.Type;

/**
 * JSON helpers for reading and writing objects.
 */
public class UCJsonParse {
    /**
     * json转对象
     *
     * @param rawJson 源数据
     * @return 转换后的对象
     */
    public static <T> T fromJson(String rawJson, Class<T> classOfT) {
        T tObject = null;
        // Any parse error is swallowed and null is returned, so callers must handle null.
        try {
            e gson = new e();
            tObject = gson.a(rawJson, classOfT);
        } catch (Exception e1) {
        }
        return tObject;
    }

    /**
     * json转对象
     *
     * @param rawJson 源数据
     * @return 转换后的对象
     */
    public static <T> T fromJson(String rawJson, Type typeOfT) {
        T tObject = null;
        try {
            e gson = new e();
            tObject = gson.a(rawJson, typeOfT);
        } catch (Exception e1) {
        }
        return tObject;
    }

    /**
     * No catch here, so serialization errors reach the caller.
     */
    public static String toJson(Object obj) {
        e gson = new e();
        return gson.b(obj);
    }
}
