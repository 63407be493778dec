/*
 * Thin Gson wrappers that turn JSON text into objects or lists and turn objects back into JSON,
 * creating a new Gson for each call.
 */
package com.calbedor.plugin.merge.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UCJsonParse {

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Any parse failure, including malformed JSON, is swallowed and returned as null.
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> json2List(String jsonString, Class<T> clazz) {
        // Gives null when the input parses to no array. On a syntax error, even partway through
        // the elements, it gives this empty list, because result is assigned only after the loop
        // completes.
        List<T> list = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            JsonArray array = gson.fromJson(jsonString, JsonArray.class);
            if (array == null) {
                list = null;
            } else {
                List<T> result = new ArrayList<T>();
                for (JsonElement element : array) {
                    result.add(gson.fromJson(element, clazz));
                }
                list = result;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }
}
