package com.miravex.autohome.ahlogreportsystem.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Readies a stored report's body for sending: a single JSON record is stamped with the id of its
 * stored row ("logid", unless it has one), so the collector can tell a retried record from a new
 * one. Batches (JSON arrays) and other text go out unchanged.
 */
public class PayloadBuilder {
    public static String build(String body, String sqlId) {
        if (body == null || !body.trim().startsWith("{")) {
            return body;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (!json.has("logid")) {
                json.put("logid", sqlId);
            }
            return json.toString();
        } catch (JSONException e) {
            return body;
        }
    }
}
