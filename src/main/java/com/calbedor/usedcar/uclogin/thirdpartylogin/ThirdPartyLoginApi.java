package com.calbedor.usedcar.uclogin.thirdpartylogin;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.PlatformUserInfo;
import com.calbedor.usedcar.funcmodule.user.thirdpartylogin.ThirdPartyUserBindResult;
import com.calbedor.usedcar.uclogin.bean.User;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

/**
 * Third-party account requests of the uc login pages: binding the platform account the user signed
 * in with (WeChat, QQ...) to the app account just logged in or completed, on the same bind endpoint
 * the older login module (funcmodule ThirdPartyLoginModel) uses.
 */
public class ThirdPartyLoginApi extends BaseRequest {
    private static final String URL_BIND = "https://api.usedcars.example/phone/v55/user/thirdpartybind.ashx";

    /** Binds the platform account (platform id, open id, token) to the user; no platform info binds nothing but the user. */
    public void insertPlatformRelation(Context context, User user, PlatformUserInfo info,
                                       ResponseCallback<ThirdPartyUserBindResult> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        if (info != null) {
            params.put("plantformid", info.plantformid);
            params.put("openid", info.openid);
            params.put("token", info.token);
        }
        params.put("userid", String.valueOf(user.getUserId()));
        params.put("userkey", user.getUserKey());
        request(context, "POST", URL_BIND, ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<ThirdPartyUserBindResult>>() {
                }, callback);
    }
}
