package com.calbedor.usedcar.funcmodule.user.thirdpartylogin;

import android.content.Context;

import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

/**
 * The server side of a third-party login: check the platform token, ask whether the platform
 * account is bound to a user, log in with a bound one, bind a new one to the user just logged in.
 * Each sends the platform id, open id and token the OAuth gave, signed like the other user calls.
 */
public class ThirdPartyLoginModel extends BaseModel {
    private static final String URL_CHECK_TOKEN = "https://api.usedcars.example/phone/v55/user/thirdpartychecktoken.ashx";
    private static final String URL_IS_EXISTS_BIND = "https://api.usedcars.example/phone/v55/user/thirdpartyisexistsbind.ashx";
    private static final String URL_LOGIN = "https://api.usedcars.example/phone/v55/user/thirdpartylogin.ashx";
    private static final String URL_BIND = "https://api.usedcars.example/phone/v55/user/thirdpartybind.ashx";

    private static TreeMap<String, String> platformParams(PlatformInfo info) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("plantformid", info.plantformid);
        params.put("openid", info.openid);
        params.put("token", info.token);
        return params;
    }

    public void checkTokenValidity(Context context, PlatformInfo info, OnModelRequestCallback<TokenResult> listener) {
        request(context, 1, URL_CHECK_TOKEN, APIHelper.toSigndMap(context, platformParams(info)),
                new TypeToken<ResponseBean<TokenResult>>() {
                }, listener);
    }

    public void requestIsExistsBind(Context context, PlatformInfo info, OnModelRequestCallback<BindResult> listener) {
        request(context, 0, URL_IS_EXISTS_BIND, APIHelper.toSigndMap(context, platformParams(info)),
                new TypeToken<ResponseBean<BindResult>>() {
                }, listener);
    }

    public void thirdPartyUserLogin(Context context, PlatformInfo info, OnModelRequestCallback<ThirdPartyUserLoginResult> listener) {
        request(context, 1, URL_LOGIN, APIHelper.toSigndMap(context, platformParams(info)),
                new TypeToken<ResponseBean<ThirdPartyUserLoginResult>>() {
                }, listener);
    }

    public void thirdPartyUserBind(Context context, User user, PlatformUserInfo info,
                                   OnModelRequestCallback<ThirdPartyUserBindResult> listener) {
        TreeMap<String, String> params = new TreeMap<>();
        if (info != null) {
            params.put("plantformid", info.plantformid);
            params.put("openid", info.openid);
            params.put("token", info.token);
        }
        params.put("userid", String.valueOf(user.getUserid()));
        params.put("userkey", user.getUserkey());
        request(context, 1, URL_BIND, APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean<ThirdPartyUserBindResult>>() {
                }, listener);
    }
}
