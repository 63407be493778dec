package com.calbedor.ahkit.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/** Gson in and out; text that is no valid JSON gives null. */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return GSON.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        try {
            return GSON.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T fromJsonByType(String json, Type typeOfT) {
        return fromJson(json, typeOfT);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
