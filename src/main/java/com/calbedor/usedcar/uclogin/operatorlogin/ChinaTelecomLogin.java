package com.calbedor.usedcar.uclogin.operatorlogin;

import com.calbedor.usedcar.uclogin.operatorlogin.bean.BaseOperatorBean;
import com.calbedor.usedcar.uclogin.operatorlogin.bean.ChinaTelecomBean;

/**
 * One-tap login through 中国电信 (the flow is OneTapOperatorLogin's).
 */
public class ChinaTelecomLogin extends OneTapOperatorLogin {
    private static final String APP_ID = "usedcar-ctcc";

    @Override
    public String getAppId() {
        return APP_ID;
    }

    @Override
    public String getOperatorName() {
        return "中国电信";
    }

    @Override
    BaseOperatorBean toResultBean(String resultJson) {
        return new ChinaTelecomBean(resultJson);
    }
}
