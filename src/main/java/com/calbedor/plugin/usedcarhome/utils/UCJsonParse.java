/*
 * Thin Gson wrappers that turn JSON into objects and back, creating a new Gson for each call.
 */
package com.calbedor.plugin.usedcarhome.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class UCJsonParse {
    /**
     * json转对象
     *
     * @param rawJson 源数据
     * @return 转换后的对象
     */
    public static <T> T fromJson(String rawJson, Class<T> classOfT) {
        T tObject = null;
        try {
            Gson gson = new Gson();
            tObject = gson.fromJson(rawJson, classOfT);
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
        // This overload serves generic targets such as lists, where a Class cannot carry the
        // element type.
        T tObject = null;
        try {
            Gson gson = new Gson();
            tObject = gson.fromJson(rawJson, typeOfT);
        } catch (Exception e1) {
        }
        return tObject;
    }

    public static String toJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }
}
