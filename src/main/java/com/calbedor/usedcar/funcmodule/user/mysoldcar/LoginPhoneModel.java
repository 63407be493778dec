/*
 * Builds the request parameters for sending a verification code and for checking it, and hands
 * each set to BaseModel.request together with the response type to parse into. The fragment calls
 * the send method on the first countdown tick and the check method on submit.
 */
package com.calbedor.usedcar.funcmodule.user.mysoldcar;

import android.content.Context;

import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

/**
 * 手机号登录（model 数据处理）
 */
public class LoginPhoneModel extends BaseModel{

    /**
     * 发送验证码
     */
    private static final String URL_POST_SEND_CODE = "https://appapi.usedcar.example/phone/v40/mobilecar/sendcheckcode.ashx";
    /**
     * 验证登录
     */
    private static final String URL_POST_CHECKCODE = "https://appapi.usedcar.example/phone/v40/mobilecar/checkcode.ashx";

    /**
     * 请求获取验证码
     *
     * @param context
     * @param phone
     * @param callback
     */
    public void requestSendVerificatonCode(Context context, String phone, OnModelRequestCallback callback) {
        // The TreeMap keeps the parameters in key order when they are passed to
        // APIHelper.toSigndMap.
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        paramMap.put("mobile", phone);
        // A raw ResponseBean is enough here, because the fragment reads the send reply only for
        // its success flag and message.
        final TypeToken<ResponseBean> typeToken = new TypeToken<ResponseBean>() {
        };

        request(context, 1, URL_POST_SEND_CODE, APIHelper.toSigndMap(context, paramMap), typeToken, callback);
    }

    /**
     * 请求验证码登录
     *
     * @param context
     * @param phoneNo
     * @param checkCode
     * @param callback
     */
    public void requestCheckVerificationCode(Context context, String phoneNo, String checkCode, OnModelRequestCallback<User> callback) {
        // The phone goes under mobile and the code under mcode. The reply is parsed as
        // ResponseBean<User> so that the caller receives the user to save.
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        paramMap.put("mobile", phoneNo);
        paramMap.put("mcode", checkCode);
        final TypeToken<ResponseBean<User>> typeToken = new TypeToken<ResponseBean<User>>() {
        };

        request(context, 1, URL_POST_CHECKCODE, APIHelper.toSigndMap(context, paramMap), typeToken, callback);
    }
}
