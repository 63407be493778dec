package com.calbedor.usedcar.uclogin.operatorlogin.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a carrier result string whose data field holds a second JSON string. The token and the
 * other data fields are read only when result is "0", and retry is never reported. A JSONException
 * is swallowed and fields set so far are kept: bad nested data leaves code "0" with a null token,
 * so isSuccess is false.
 */
public class ChinaTelecomBean extends BaseOperatorBean {
    public String number;
    public String operatorType;
    public String gwAuth;
    public String data;

    @Override
    public boolean isSuccess() {
        return "0".equals(code) && !TextUtils.isEmpty(token);
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return "80004".equals(code);
    }

    public ChinaTelecomBean(String resultStr) {
        try {
            // data 字段是嵌套的 JSON 字符串，含 accessCode、operatorType、number、gwAuth
            JSONObject jsonObject = new JSONObject(resultStr);
            code = jsonObject.optString("result");
            msg = jsonObject.optString("msg");
            if ("0".equals(code)) {
                data = jsonObject.optString("data");
                JSONObject dataJsonObject = new JSONObject(data);
                token = dataJsonObject.optString("accessCode");
                operatorType = dataJsonObject.optString("operatorType");
                number = dataJsonObject.optString("number");
                gwAuth = dataJsonObject.optString("gwAuth");
            }
        } catch (JSONException e) {
        }
    }

}
