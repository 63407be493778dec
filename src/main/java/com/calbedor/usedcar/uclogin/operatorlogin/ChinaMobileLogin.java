package com.calbedor.usedcar.uclogin.operatorlogin;

import com.calbedor.usedcar.uclogin.operatorlogin.bean.BaseOperatorBean;
import com.calbedor.usedcar.uclogin.operatorlogin.bean.ChinaMobileBean;

/**
 * One-tap login through 中国移动 (the flow is OneTapOperatorLogin's).
 */
public class ChinaMobileLogin extends OneTapOperatorLogin {
    private static final String APP_ID = "usedcar-cmcc";

    @Override
    public String getAppId() {
        return APP_ID;
    }

    @Override
    public String getOperatorName() {
        return "中国移动";
    }

    @Override
    BaseOperatorBean toResultBean(String resultJson) {
        org.json.JSONObject json = null;
        try {
            json = new org.json.JSONObject(resultJson);
        } catch (org.json.JSONException e) {
            log("token", e.getMessage());
        }
        return new ChinaMobileBean(json);
    }
}
