/*
 * Wraps Gson for JSON conversion, creating a new instance per call. Parse failures are logged and
 * become null, which APIHelper callers handle like a failed response.
 */
package com.calbedor.usedcar.networknew;

import com.calbedor.usedcar.util.LogUtil;
import com.google.gson.Gson;

/**
 * 解析json
 *
 */
public class JsonParser {

    /**
     * json 转为对象，失败时返回 null
     */
    public static <T> T fromJson(String jsonString, Class<T> cls) {
        T result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            // Any exception is logged with the target class name.
            LogUtil.e(JsonParser.class, "json can not convert to " + cls.getName(), e.getMessage());
        }
        return result;
    }

    /**
     * 对象转为json
     */
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
