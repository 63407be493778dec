/*
 * Builds the parameter maps for registration and for sending a verification code. It hands them,
 * signed by APIHelper, to BaseModel.request, which reports a parsed ResponseBean or an error to
 * the given callback.
 */
package com.calbedor.usedcar.funcmodule.user.register;

import android.content.Context;

import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class RegisterModel extends BaseModel{

    private static final String URL_POST_REGISTER = "https://api.usedcar.example/phone/v40/ucenter/uregister.ashx";
    private static final String URL_POST_SEND_CODE = "https://api.usedcar.example/phone/v40/ucenter/SentCode.ashx";

    /**
     * 请求注册
     * @param userPhone 手机
     * @param userName 昵称
     * @param userVerificationCode 验证码
     * @param userPwd 密码
     */
    public void requestRegister(Context context, String userPhone, String userName, String userVerificationCode, String userPwd, OnModelRequestCallback listener) {

        // TreeMap keeps the parameters in key order. The keys are the server's field names, so
        // renaming one changes the request.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("nickname", userName);
        params.put("userpwd", userPwd);
        params.put("mobile", userPhone);
        params.put("validecode", userVerificationCode);

        // 1: POST
        request(context, 1, URL_POST_REGISTER,
                APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean>() {
                }, listener);
    }

    /**
     * 请求发送验证码
     * @param userPhone 手机号
     * @param userName 昵称
     * @param codeType 类型 1：注册
     */
    public void requestSendCode(Context context, String userPhone, String userName, String codeType, OnModelRequestCallback listener){

        // Follows the same flow as requestRegister, minus the password and code, with the caller
        // choosing codeType.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("nickname", userName);
        params.put("mobile", userPhone);
        params.put("validcodetype", codeType);

        // 1: POST
        request(context, 1, URL_POST_SEND_CODE,
                APIHelper.toSigndMap(context, params),
                new TypeToken<ResponseBean>() {
                }, listener);
    }
}
