package com.miravex.autohome.logsystem.utils;

import org.json.JSONException;
import org.json.JSONObject;

import switchconfig.SwitchConfig;

/** Reads the server's log switches ({"log": 1, "crashupload": 1}, 1 on); null for text that is no such JSON. */
public class SwitchConfigUtil {
    public static SwitchConfig parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            return new SwitchConfig(o.optInt("log", 0) == 1, o.optInt("crashupload", 0) == 1);
        } catch (JSONException e) {
            Logger.e("SwitchConfigUtil", "bad switch config", e);
            return null;
        }
    }
}
