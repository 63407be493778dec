/*
 * Gson adapter for int fields that maps null and booleans to 0, parses numeric strings with
 * Integer.parseInt and reads plain numbers with nextInt. Every failure is logged under
 * "TypeAdapter" and returns 0 instead of throwing.
 */
package com.melrilio.atclibrary.utils.gson;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * int的TypeAdapter，解决服务端给错数据类型的问题
 *
 * @li 解决了string，boolean转为int时崩溃问题
 * @li 解决string转为int时显示的是值，而不是null
 * <p>
 * 用法：
 * <pre>
 *  Gson gson = new GsonBuilder()
 *                 .registerTypeAdapter(int.class, new IntegerTypeAdapter())
 *                 .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
 *                 .create();
 * </pre>
 */
public class IntegerTypeAdapter extends TypeAdapter {

    @Override
    public void write(JsonWriter out, Object value) {
        try {
            // Null is written as 0; a value that is not an Integer fails the cast and is only
            // printed.
            int writeValue = value == null ? 0 : (Integer) value;
            out.value(writeValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer read(JsonReader in) {
        try {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                Log.e("TypeAdapter", "null is not a number");
                return 0;
            }

            // 返回布尔转number
            if (in.peek() == JsonToken.BOOLEAN) {
                boolean value = in.nextBoolean();
                Log.e("TypeAdapter", value + " is not a number");
                return 0;
            }

            // 返回字符串转number
            if (in.peek() == JsonToken.STRING) {
                String value = in.nextString();
                try {
                    // Only whole-number text parses: "12" gives 12, while "12.5" or "abc" throws
                    // and yields 0.
                    return Integer.parseInt(value);
                } catch (Exception e) {
                    Log.e("TypeAdapter", value + " is not a int number");
                    return 0;
                }
            }

            // nextInt throws for a number that is not a whole int, such as 12.5, so that case also
            // ends in the catch below and returns 0.
            return in.nextInt();
        } catch (Exception e) {
            Log.e("TypeAdapter", "Not a number", e);
        }
        return 0;
    }
}
