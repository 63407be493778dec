/*
 * Builds and sends the account requests used by the login screens: password login, SMS-code login,
 * creating and checking SMS codes, verifying and binding a mobile, creating and checking image
 * captchas, and fetching user info. Each method fills a key-sorted map of parameters, signs it,
 * and passes it with a ResponseBean TypeToken to the inherited request method, which reports to
 * the caller's callback. Most methods sign through ApiParams. The two image-code creators instead
 * add an app id and a seconds timestamp and sign locally with signParams. Only fetchUserInfo
 * handles the response itself, writing user fields into UserSessionManager before it forwards
 * anything.
 */
package com.calbedor.usedcar.uclogin.login;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahkit.util.EncryptUtil;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.event.UpdateUserHeadEvent;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.uclogin.bean.PhoneBindBean;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.uclogin.bean.VerificationCodeBean;
import com.calbedor.usedcar.bean.VerifyMobileBean;
import com.calbedor.usedcar.util.DeviceUtils;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class UserAccountApi extends BaseRequest {

    private static final String LOGIN_URL = "https://appapi.carmarket.example/phone/v40/ucenter/login.ashx";

    // 手机或用户名登录
    private static final String KEY_NAME = "name";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_VALIDCODE = "validecode";

    public static final String USER_INFO_URL = "https://appapi.carmarket.example/phone/v46/car/getuserinfo_new.ashx";
    public static final int REQUEST_CODE_BIND_PHONE = 2049005;
    public static final int REQUEST_CODE_CHANGE_MOBILE = 2049037;
    public static final int REQUEST_CODE_BIND_ACCOUNT = 2049038;

    // 手机验证码登录
    private static final String REG_OR_LOGIN_BY_MOBILE_CODE_URL = "https://appapi.carmarket.example/phone/v55/user/RegOrLoginByMobileCode.ashx";

    // 生成登录验证码
    private static final String CREATE_REG_LOGIN_MOBILE_CODE_URL = "https://appapi.carmarket.example/phone/v55/user/CreateRegLoginMobileCode.ashx";
    // 检测登录验证码
    private static final String CHECK_VALID_CODE_URL = "https://appapi.carmarket.example/phone/v55/user/checkvalidcode.ashx";

    // 获取手机绑定信息
    private static final String VERIFY_MOBILE_PHONE_URL = "https://appapi.carmarket.example/phone/v55/user/verifymobilephone.ashx";
    // 绑定手机号
    private static final String CHANGE_MOBILE_URL = "https://appapi.carmarket.example/phone/v55/user/changemobile.ashx";

    // 生成图形验证码
    private static final String IMG_LOGIN_CODE_URL = "http://i.api.carportal.example/api/userapi/CreateImgLoginCode";
    private static final String IMG_CODE_URL = "http://i.api.carportal.example/api/userapi/CreateImgCode";
    // 检测图形验证码
    private static final String CHECK_IMAGE_CODE_URL = "https://api2.carmarket.example/v1/user/checkimagecode";

    public void loginByPassword(Context context, String userName, String pwd, String valiCode, ResponseCallback<User> callback) {
        // A TreeMap keeps the parameters in key order before ApiParams.signParams receives them.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put(KEY_NAME, userName);
        params.put(KEY_PWD, pwd);
        // The captcha answer is sent only when one was entered; a null or empty code leaves the
        // key out, so the request then carries just name and pwd.
        if (!TextUtils.isEmpty(valiCode)) {// 图形验证码
            params.put(KEY_VALIDCODE, valiCode);
        }
        request(context, "POST", LOGIN_URL, ApiParams.signParams(context, params), new TypeToken<ResponseBean<User>>() {
        }, callback);
    }

    /**
     * The caller's callback hears of success only when the response is successful and carries a
     * non-null User, and of network failures. Every other outcome stops here.
     */
    public void fetchUserInfo(Context context, ResponseCallback<User> callback, final boolean skipUsername) {
        // No business parameters are sent, but the empty map still goes through
        // ApiParams.signParams; the request is issued with the application context rather than the
        // one passed in.
        TreeMap<String, String> oParams = new TreeMap<String, String>();
        request(UsedCarApplication.getContext(), "GET", USER_INFO_URL, ApiParams.signParams(context, oParams), new TypeToken<ResponseBean<User>>() {
        }, new ResponseCallback<User>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<User> responseBean) {
                if (null != responseBean && responseBean.isSuccess()) {
                    // The refresh time is stored as month-day hour:minute text before the result
                    // is checked for null, so it updates even when result is null and the caller
                    // hears nothing.
                    AppPreferences.setUpdateTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
                    User oUser = responseBean.result;
                    if (null != oUser) {
                        // The club display value and PcPopClub are saved together only when the
                        // display value is non-empty; otherwise both keep what was stored before.
                        if (null != oUser.getClubUserShow() && !oUser.getClubUserShow().equals("")) {
                            UserSessionManager.saveClubUserShow(oUser.getClubUserShow());
                            UserSessionManager.savePcPopClub(oUser.getPcPopClub());
                        }
                        // With skipUsername true the stored username is left as it was, while
                        // minpic and the other fields are still refreshed.
                        if (!skipUsername) {
                            UserSessionManager.saveUsername(oUser.getUserName());
                        }
                        UserSessionManager.saveMinpic(oUser.minpic);
                        // Posted after saveMinpic, so the stored picture is already updated when
                        // the event goes out.
                        UpdateUserHeadEvent oEvent = new UpdateUserHeadEvent();
                        EventBus.getDefault().post(oEvent);

                        if (null != callback) {
                            callback.onSuccess(request, responseBean);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                if (null != callback) {
                    callback.onFailure(request, error);
                }
            }
        });
    }

    public void loginByMobileCode(Context context, String mobile, String validCode, ResponseCallback<User> callback) {
        TreeMap<String, String> oParams = new TreeMap<String, String>();
        oParams.put("mobile", mobile);
        oParams.put("validcode", validCode);
        // The ip field carries DeviceUtils.getUniqueId(), the same value the other SMS-code calls
        // send.
        oParams.put("ip", DeviceUtils.getUniqueId());
        request(context, "GET", REG_OR_LOGIN_BY_MOBILE_CODE_URL, ApiParams.signParamsOptional(context, true, oParams),
                new TypeToken<ResponseBean<User>>() {
                }, callback);
    }

    /**
     * Sends only mobile and ip; the reply is read as a plain String.
     */
    public void requestLoginCode(Context context, String mobile, ResponseCallback<String> callback) {
        TreeMap<String, String> oParams = new TreeMap<String, String>();
        oParams.put("mobile", mobile);
        oParams.put("ip", DeviceUtils.getUniqueId());
        request(context, "GET", CREATE_REG_LOGIN_MOBILE_CODE_URL, ApiParams.signParamsOptional(context, true, oParams),
                new TypeToken<ResponseBean<String>>() {
                }, callback);
    }

    /**
     * Sends the same mobile, validcode and ip fields as loginByMobileCode, but the reply is read
     * as a String instead of a User.
     */
    public void checkLoginCode(Context context, String mobile, String validcode, ResponseCallback<String> callback) {
        TreeMap<String, String> oParams = new TreeMap<String, String>();
        oParams.put("mobile", mobile);
        oParams.put("validcode", validcode);
        oParams.put("ip", DeviceUtils.getUniqueId());
        request(context, "GET", CHECK_VALID_CODE_URL, ApiParams.signParamsOptional(context, true, oParams),
                new TypeToken<ResponseBean<String>>() {
                }, callback);
    }

    /**
     * Only the mobile is sent, with no code or ip, and the answer is parsed into VerifyMobileBean.
     */
    public void verifyMobilePhone(Context context, String mobile, ResponseCallback<VerifyMobileBean> callback) {
        TreeMap<String, String> oParams = new TreeMap<String, String>();
        oParams.put("mobile", mobile);
        request(context, "GET", VERIFY_MOBILE_PHONE_URL, ApiParams.signParamsOptional(context, true, oParams),
                new TypeToken<ResponseBean<VerifyMobileBean>>() {
                }, callback);
    }

    /**
     * Binds phoneno to the account userid using an SMS code; userid goes out as its decimal
     * string, so a missing id of 0 is sent as "0".
     */
    public void changeMobile(Context context, String phoneno, String smscode, long userid,
                             ResponseCallback<PhoneBindBean> callback) {
        TreeMap<String, String> oParams = new TreeMap<String, String>();
        oParams.put("mobile", phoneno);
        oParams.put("validcode", smscode);
        oParams.put("ip", DeviceUtils.getUniqueId());
        oParams.put("userId", String.valueOf(userid));
        request(context, "GET", CHANGE_MOBILE_URL, ApiParams.signParamsOptional(context, true, oParams),
                new TypeToken<ResponseBean<PhoneBindBean>>() {
                }, callback);
    }

    /**
     * Login captcha: sessionId is the encrypted device id, and the signature is computed locally
     * instead of through ApiParams.
     */
    public void requestImageLoginCode(Context context, ResponseCallback<VerificationCodeBean> callback) {
        SortedMap<String, String> params = new TreeMap<String, String>();
        params.put("sessionId", EncryptUtil.encrypt(DeviceUtil.getDeviceId(context)));
        params.put("ip", DeviceUtils.getUniqueId());
        params.put("isapp", "1");
        params.put("_appid", "YOUR_APP_ID");
        // Timestamp in whole seconds; integer division drops the milliseconds, e.g. 12345678 ms
        // becomes 12345.
        params.put("_timestamp", String.valueOf(System.currentTimeMillis() / 1000));

        // _sign has to be added last: signParams hashes every entry present at that moment, so a
        // parameter put afterwards would go out unsigned, and _sign is never part of its own hash.
        params.put("_sign", signParams(params));
        request(context, "POST", IMG_LOGIN_CODE_URL, params, new TypeToken<ResponseBean<VerificationCodeBean>>() {
        }, callback);
    }

    // 检测验证码
    public void checkImageCode(Context context, String imgCode, String mobileNo, ResponseCallback callback) {
        // Unlike the two image-code creators, the check is signed through
        // ApiParams.signParamsOptional, and the reply body is read as a plain Object.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("imgcode", imgCode);
        params.put("mobilephone", mobileNo);
        request(context, "POST", CHECK_IMAGE_CODE_URL, ApiParams.signParamsOptional(context, true, params), new TypeToken<ResponseBean<Object>>() {
        }, callback);
    }

    /**
     * 生成图形验证码
     */
    public void requestImageCode(Context context, int type, String mobileNo, ResponseCallback<VerificationCodeBean> callback) {
        SortedMap<String, String> params = new TreeMap<String, String>();
        params.put("imgtype", String.valueOf(type));
        params.put("mobile", mobileNo);
        // The raw device id is sent here under lowercase sessionid, whereas requestImageLoginCode
        // sends it encrypted under sessionId.
        params.put("sessionid", DeviceUtil.getDeviceId(context));

        params.put("_appid", "YOUR_APP_ID");
        params.put("_timestamp", String.valueOf(System.currentTimeMillis() / 1000));

        params.put("_sign", signParams(params));
        request(context, "POST", IMG_CODE_URL, params, new TypeToken<ResponseBean<VerificationCodeBean>>() {
        }, callback);
    }

    /**
     * Joins each key directly followed by its value in the map's sorted key order, MD5-hashes the
     * text's default-charset bytes and returns 32 uppercase hex characters. For {a=1, b=2} the
     * hashed text is a1b2. If MD5 is unavailable, signVal stays null and the caller puts a null
     * _sign.
     */
    private String signParams(SortedMap<String, String> params) {
        StringBuilder b = new StringBuilder();
        b.append("");

        for (Map.Entry<String, String> entry : params.entrySet()) {
            b.append(entry.getKey() + entry.getValue());
        }
        b.append("");
        String signVal = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (md != null) {
            md.update(b.toString().getBytes());
            byte[] digest = md.digest();
            StringBuffer digestStr = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                // Java bytes are signed, so negatives are shifted into 0-255 and small values are
                // zero-padded: byte -1 becomes 255 and prints ff, byte 5 prints 05, so every byte
                // gives two characters.
                int v = digest[i];
                if (v < 0) {
                    v += 256;
                }
                if (v < 16) {
                    digestStr.append("0");
                }
                digestStr.append(Integer.toHexString(v));
            }
            signVal = digestStr.toString().toUpperCase();
        }
        return signVal;
    }


}
