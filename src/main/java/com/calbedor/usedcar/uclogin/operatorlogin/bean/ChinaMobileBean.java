package com.calbedor.usedcar.uclogin.operatorlogin.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads a carrier result from a JSONObject. optString yields an empty string for missing keys,
 * while a null object leaves every field null and makes all three checks false. Success requires
 * code 103000 and a non-empty token.
 */
public class ChinaMobileBean extends BaseOperatorBean {

    @Override
    public boolean isSuccess() {
        return "103000".equals(code) && !TextUtils.isEmpty(token);
    }

    @Override
    public boolean isRetryable() {
        return "200020".equals(code);
    }

    @Override
    public boolean isCancelled() {
        return "200060".equals(code);
    }

    public ChinaMobileBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            code = jsonObject.optString("resultCode");
            msg = jsonObject.optString("resultDesc");
            token = jsonObject.optString("token");
        }
    }

}
