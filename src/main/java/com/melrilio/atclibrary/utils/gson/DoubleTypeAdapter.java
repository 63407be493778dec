/*
 * Makes Gson tolerant of mistyped double fields. A value may arrive as null, a boolean, a numeric
 * string or a number, and read turns each case into a double, with 0 for anything it cannot parse.
 * Failures are logged under the "TypeAdapter" tag and not thrown, so one bad field does not abort
 * the whole parse.
 */
package com.melrilio.atclibrary.utils.gson;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * double的TypeAdapter，解决服务端给错数据类型的问题
 *
 * @li 解决了string，boolean转为double时崩溃问题
 * @li 解决string转为double时显示的是值，而不是null
 * <p>
 * 用法：
 * <pre>
 *  Gson gson = new GsonBuilder()
 *                 .registerTypeAdapter(double.class, new DoubleTypeAdapter())
 *                 .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
 *                 .create();
 * </pre>
 */
public class DoubleTypeAdapter extends TypeAdapter {
    @Override
    public void write(JsonWriter out, Object value) {
        try {
            // Null is written as 0; any exception, such as a failed cast, is only printed and
            // never rethrown.
            double writeValue = value == null ? 0d : (Double) value;
            out.value(writeValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Double read(JsonReader in) {
        // Fallback returned for null, booleans, bad strings and by both catch blocks.
        double result = 0d;
        try {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                Log.e("TypeAdapter", "null is not a number");
                return result;
            }

            // 返回布尔转number
            if (in.peek() == JsonToken.BOOLEAN) {
                boolean value = in.nextBoolean();
                Log.e("TypeAdapter", value + " is not a number");
                return result;
            }

            // 返回字符串转number
            if (in.peek() == JsonToken.STRING) {
                String value = in.nextString();
                try {
                    // A numeric string such as "3.5" parses to 3.5; "abc" throws, is logged and
                    // yields 0.
                    return Double.parseDouble(value);
                } catch (Exception e) {
                    Log.e("TypeAdapter", value + " is not a number");
                    return result;
                }
            }

            // Reached for a NUMBER token; an object or array start makes nextDouble throw, and the
            // catches below turn that into 0.
            Double readValue = in.nextDouble();
            return readValue == null ? 0d : readValue;
        } catch (NumberFormatException e) {
            Log.e("TypeAdapter", e.getMessage(), e);
        } catch (Exception e) {
            Log.e("TypeAdapter", e.getMessage(), e);
        }
        return result;
    }
}
