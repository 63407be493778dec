package com.calbedor.usedcar.uclogin.operatorlogin;

import com.calbedor.usedcar.uclogin.operatorlogin.bean.BaseOperatorBean;
import com.calbedor.usedcar.uclogin.operatorlogin.bean.ChinaUnicomBean;

/**
 * One-tap login through 中国联通 (the flow is OneTapOperatorLogin's).
 */
public class ChinaUnicomLogin extends OneTapOperatorLogin {
    private static final String APP_ID = "usedcar-cucc";

    @Override
    public String getAppId() {
        return APP_ID;
    }

    @Override
    public String getOperatorName() {
        return "中国联通";
    }

    @Override
    BaseOperatorBean toResultBean(String resultJson) {
        return new ChinaUnicomBean(resultJson);
    }
}
