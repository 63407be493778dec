package com.calbedor.ahanalytics.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics record: named values, serialized as a JSON object for the log files and the
 * collector.
 */
public abstract class LogBean {

    protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

    protected void put(String key, Object value) {
        values.put(key, value == null ? "" : value);
    }

    public String serialize() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            try {
                Object v = e.getValue();
                json.put(e.getKey(), v instanceof Map ? new JSONObject((Map<?, ?>) v) : v);
            } catch (JSONException ex) {
                throw new IllegalArgumentException("bad value for " + e.getKey(), ex);
            }
        }
        return json.toString();
    }
}
