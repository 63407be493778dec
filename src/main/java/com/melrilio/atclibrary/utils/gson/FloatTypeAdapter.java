/*
 * Gson adapter for float fields that reads null, boolean, string or numeric JSON without throwing:
 * null and booleans become 0, strings go through Float.parseFloat, and any other failure is logged
 * under "TypeAdapter" and yields 0.
 */
package com.melrilio.atclibrary.utils.gson;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * float的TypeAdapter，解决服务端给错数据类型的问题
 *
 * @li 解决了string，boolean转为float时崩溃问题
 * @li 解决string转为float时显示的是值，而不是null
 * <p>
 * 用法：
 * <pre>
 *  Gson gson = new GsonBuilder()
 *                 .registerTypeAdapter(float.class, new FloatTypeAdapter())
 *                 .registerTypeAdapter(Float.class, new FloatTypeAdapter())
 *                 .create();
 * </pre>
 */
public class FloatTypeAdapter extends TypeAdapter {
    @Override
    public void write(JsonWriter out, Object value) {
        try {
            // A null value is written as 0; exceptions are printed and swallowed.
            float writeValue = value == null ? 0.0f : (Float) value;
            out.value(writeValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Float read(JsonReader in) {
        try {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                Log.e("TypeAdapter", "null is not a number");
                return 0.0f;
            }

            // 返回布尔转number
            if (in.peek() == JsonToken.BOOLEAN) {
                boolean value = in.nextBoolean();
                Log.e("TypeAdapter", value + " is not a number");
                return 0.0f;
            }

            // 带string的float转number
            if (in.peek() == JsonToken.STRING) {
                String value = in.nextString();
                try {
                    // "2.5" gives 2.5f; unparseable text is logged and gives 0.
                    return Float.parseFloat(value);
                } catch (Exception e) {
                    Log.e("TypeAdapter", value + " is not a number");
                    return 0.0f;
                }
            }

            // For a NUMBER token, nextString returns the literal text, so 1.25 becomes "1.25" and
            // then 1.25f; an object or array token makes nextString throw and ends in the catch
            // below.
            return Float.valueOf(in.nextString());
        } catch (Exception e) {
            Log.e("TypeAdapter", "Not a number", e);
        }
        return 0.0f;
    }
}
