package com.calbedor.ums.common;

import java.util.Map;

import org.json.JSONObject;

/**
 * Map to JSON text for UMS records.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /** A null or empty map gives "". */
    public static String mapToJson(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        return toJson(map);
    }

    /** A null map gives "{}". */
    public static String toJson(Map<String, String> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                try {
                    json.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                } catch (Exception ex) {
                    LogUtil.logError("UMS_JsonUtil", "bad entry " + e.getKey(), ex);
                }
            }
        }
        return json.toString();
    }
}
