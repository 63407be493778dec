package com.calbedor.plugin.merge.utils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.b.a;
import com.google.gson.e;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UCJsonParse {

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Any exception yields null, so callers cannot tell malformed input from a null result.
        try {
            e gson = new e();
            return gson.a(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            e gson = new e();
            return gson.a(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> json2List(String jsonString, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        // Only JsonSyntaxException is caught; it leaves the empty list in place, and any other
        // exception propagates.
        try {
            e gson = new e();
            list = gson.a(jsonString, new a<List<T>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String toJson(Object object) {
        e gson = new e();
        return gson.b(object);
    }
}
