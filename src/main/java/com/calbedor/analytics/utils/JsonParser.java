/*
 * Thin Gson wrappers that turn JSON into objects and back, creating a new Gson on each call. The
 * two fromJson forms, one taking a Class and one a reflective Type for generic targets, log and
 * return null when parsing throws. toJson lets exceptions propagate.
 */
package com.calbedor.analytics.utils;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonParser {
    // 将json字符串转实体类
    public static <T> T fromJson(String json, Class<T> cls) {
        T returnValue;
        try {
            Gson gson = new Gson();
            returnValue = gson.fromJson(json, cls);
        } catch (Exception e) {
            Log.e(JsonParser.class.getSimpleName(), "json can not convert to " + cls.getName(), e);
            returnValue = null;
        }

        return returnValue;
    }

    // 将json字符串转实体类
    public static <T> T fromJson(String json, Type type) {
        T returnValue;
        try {
            Gson gson = new Gson();
            returnValue = gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e("baseModel-formJson", "json can not convert to " + type, e);
            returnValue = null;
        }

        return returnValue;
    }


    // 将实体类转json字符串
    public static String toJson(Object entity) {
        String returnValue = null;
        Gson gson = new Gson();
        returnValue = gson.toJson(entity);
        return returnValue;
    }

}
