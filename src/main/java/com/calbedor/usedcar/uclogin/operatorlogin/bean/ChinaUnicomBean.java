package com.calbedor.usedcar.uclogin.operatorlogin.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Parses a carrier result string into code, message, trace id and type. The token comes from the
 * nested resultData JSON and is read only when code is "0" and resultData is non-empty. Codes "2"
 * and "3" mark retryable and cancelled results. Any parse exception replaces msg with a generic
 * failure text and keeps the fields read so far.
 */
public class ChinaUnicomBean extends BaseOperatorBean {
    public String resultData;
    public String traceId;
    public String operatorType;

    @Override
    public boolean isSuccess() {
        return "0".equals(code) && !TextUtils.isEmpty(token);
    }

    @Override
    public boolean isRetryable() {
        return "2".equals(code);
    }

    @Override
    public boolean isCancelled() {
        return "3".equals(code);
    }

    public ChinaUnicomBean(String msgStr) {
        try {
            // resultData 是嵌套的 JSON 字符串，其中 access_token 为登录凭证
            JSONObject jsonObject = new JSONObject(msgStr);
            code = jsonObject.optString("resultCode");
            msg = jsonObject.optString("resultMsg");
            traceId = jsonObject.optString("traceId");
            operatorType = jsonObject.optString("operatorType");
            resultData = jsonObject.optString("resultData");
            if ("0".equals(code) && !TextUtils.isEmpty(resultData)) {
                JSONObject jsonObject2 = new JSONObject(resultData);
                token = jsonObject2.optString("access_token");
            }
        } catch (Exception e) {
            msg = "登录失败";
        }
    }

}
