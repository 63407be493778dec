/*
 * Builds and sends the login-related network requests: account login, device registration, picture
 * captcha, user info, mobile-code login or registration, mobile checks and phone binding. Each
 * method fills a TreeMap of parameters, passes it through an APIHelper signing helper, and hands
 * the URL, a ResponseBean TypeToken and the callback to the inherited request method, so results
 * arrive asynchronously through OnModelRequestCallback. Only requestUserInfoAndSave handles a
 * response itself: it saves user data through SharedPreferencesData and PersonCenterUtil, shows
 * toasts on errors, then forwards success to the caller and may post a LoginSuccessEvent.
 */
package com.calbedor.usedcar.funcmodule.user.login;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.PhoneBindBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.bean.VerificationCodeBean;
import com.calbedor.usedcar.bean.VerifyMobileBean;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.service.UserCarUtil;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.StringFormat;
import com.calbedor.usedcar.widget.CustomToast;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面Model
 */
public class LoginModel extends BaseModel {

	private static final String URL_POST_LOGIN				= "https://api.usedcars.example/phone/v40/ucenter/login.ashx";

	private static final String URL_POST_DEVICE_ID			= "https://api.usedcars.example/phone/v34/Push/regUser.ashx";

	private static final String URL_GET_VERIFICATION_CODE	= "https://api.usedcars.example/phone/v40/ucenter/createLoginCode.ashx";

	private static final String URL_USER_INFO				= "https://api.usedcars.example/phone/v46/car/getuserinfo_new.ashx";

	/**
	 * The v55 endpoints from here on are signed with APIHelper.toSignedMap(true, ...), while the
	 * older endpoints above use the context-based APIHelper.toSigndMap.
	 */
	private static final String URL_LOGIN_OR_REGISTER		= "https://api.usedcars.example/phone/v55/user/RegOrLoginByMobileCode.ashx";

	private static final String URL_LOGIN_OR_REGISTER_VERIFICATION_CODE			= "https://api.usedcars.example/phone/v55/user/CreateRegLoginMobileCode.ashx";

	private static final String URL_LOGIN_OR_REGISTER_VERIFICATION_CODE_VERIFY	= "https://api.usedcars.example/phone/v55/user/checkvalidcode.ashx";

	private static final String URL_LOGIN_OR_REGISTER_MOBILE_PHONE_VERIFY		= "https://api.usedcars.example/phone/v55/user/verifymobilephone.ashx";

	private static final String URL_LOGIN_OR_REGISTER_MOBILE_PHONE_BIND         = "https://api.usedcars.example/phone/v55/user/changemobile.ashx";

	/**
	 * 用户名参数key
	 */
	private static final String PARAMS_NAME					= "name";

	/**
	 * 密码参数key
	 */
	private static final String  PARAMS_PWD					= "pwd";

	/**
	 * Used only by requestLogin; the mobile-code endpoints send the code under the separate key
	 * "validcode".
	 */
	private static final String PARAMS_VERIFICATION_CODE	= "validecode";

	/**
	 * Account and password login: name and pwd are always sent, even when null or empty, and the
	 * server result is parsed as a User and passed unchanged to the listener.
	 */
	public void requestLogin(final Context context, String userName,
			String userPwd, String verficationCode, OnModelRequestCallback<User> listener) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put(PARAMS_NAME, userName);
		params.put(PARAMS_PWD, userPwd);
		// The captcha key is left out entirely when the code is null or empty, so a login with the
		// captcha layout hidden sends only name and pwd.
		if (!TextUtils.isEmpty(verficationCode)) {
			params.put(PARAMS_VERIFICATION_CODE, verficationCode);
		}
		request(context, 1, URL_POST_LOGIN,
				APIHelper.toSigndMap(context, params),
				new TypeToken<ResponseBean<User>>() {
				}, listener);
	}

	/**
	 * Registers the device for push with the selected city, device token, phone model, OS version
	 * and app version name.
	 */
	public void requestLoginDeviceID(final Context context, OnModelRequestCallback<DeviceIdBean> listener) {
		SelectCityBean bean = SharedPreferencesData.getSelectedCity();
		// Both ids stay 0 when no city has been selected, and are then sent only if
		// StringFormat.isCityOrBrandNeedValue accepts 0.
		long pi = 0L;
		long cid = 0L;
		if (bean != null) {
			pi = bean.getPI();
		}
		if (bean != null) {
			cid = bean.getCI();
		}
		TreeMap<String, String> params = new TreeMap<String, String>();
        if (StringFormat.isCityOrBrandNeedValue(pi)) {
            params.put("pid", "" + pi);
        }
        if (StringFormat.isCityOrBrandNeedValue(cid)) {
            params.put("cid", "" + cid);
        }
		// These four values are always added, whatever the city state.
		params.put("devicetoken", SharedPreferencesData.getDeviceToken());
		params.put("syssn", CommonUtil.getModel());
		params.put("sysversion", CommonUtil.getOSVersion(context));
		params.put("appname", CommonUtil.getAppVersionName(context));
		request(context, 1, URL_POST_DEVICE_ID,
				APIHelper.toSigndMap(context, params),
				new TypeToken<ResponseBean<DeviceIdBean>>() {
				}, listener);
	}

	/**
	 * The captcha request carries no parameters of its own; the empty map is still passed through
	 * the signing helper.
	 */
	public void requestLoginBitmapVerificationCode(Context context, OnModelRequestCallback<VerificationCodeBean> listener) {
		TreeMap<String, String> params = new TreeMap<String, String>();

		request(context, 0, URL_GET_VERIFICATION_CODE,
				APIHelper.toSigndMap(context, params),
				new TypeToken<ResponseBean<VerificationCodeBean>>() {
				}, listener);
	}

	/**
	 * Fetches the current user's info and saves it locally; the caller's listener is wrapped, so
	 * it sees success only for a successful response with a non-null User.
	 */
	public void requestUserInfoAndSave(final Context context, final OnModelRequestCallback<User> listener, final boolean isThridLogin) {
		TreeMap<String, String> params = new TreeMap<>();
		request(context, 0, URL_USER_INFO, APIHelper.toSigndMap(context, params), new TypeToken<ResponseBean<User>>() {
		}, new OnModelRequestCallback<User>() {

			// Network failures are passed on to the listener.
			@Override
			public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
				if (listener != null) {
					listener.onFailure(request, error);
				}
			}

			@Override
			public void onSuccess(HttpRequest request, ResponseBean<User> responseBean) {
				// A null response shows the connection-error toast and does not notify the
				// listener.
				if (responseBean == null) {
					CustomToast.showToast(context, context.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
				} else {
					if (responseBean.isSuccess()) {
						// The update time is stored as a month-day hour:minute string as soon as
						// the response succeeds, before the User is checked for null.
						SharedPreferencesData.saveUpdateTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
						User user = responseBean.result;
						// When the result User is null nothing further happens and the listener is
						// not called.
						if (user != null) {
							// Club display data is saved only when getClubUserShow is non-null and
							// non-empty.
							if (user.getClubUserShow() != null && !user.getClubUserShow().equals("")) {
								PersonCenterUtil.saveClubUserShow(user.getClubUserShow());
								PersonCenterUtil.savePcpopClub(user.getPcpopclub());
							}
							//第三方登录时不更新保存的用户名
							if (!isThridLogin) {
								PersonCenterUtil.saveUserName(user);
							}
							// The listener is notified before the LoginSuccessEvent is posted, so
							// its onSuccess runs first.
							if (listener != null) {
								listener.onSuccess(request, responseBean);
							}
							//第三方登录成功后发送登录成功事件
							if(isThridLogin) {
								LoginSuccessEvent event = new LoginSuccessEvent();
								EventBus.getDefault().post(event);
							}
						}
					} else {
						// Return code 2049005 additionally calls UserCarUtil.authInvalid after the
						// toast; any other failure code only shows the server message. In both
						// cases the listener is not notified.
						if (responseBean.returncode == 2049005) {
							CustomToast.showToast(context, responseBean.message, R.drawable.icon_dialog_fail);
							UserCarUtil.authInvalid(context);
						} else {
							CustomToast.showToast(context, responseBean.message, R.drawable.icon_dialog_fail);
						}
					}
				}
			}
		});
	}

	/**
	 * Logs in or registers with a mobile number and its SMS code, sending the device IP with them.
	 */
	public void requestQuickLogin(final Context context, String mobile, String verCode, OnModelRequestCallback<User> callback) {
		TreeMap<String, String> params = new TreeMap<>();
		params.put("mobile", mobile);
		params.put("validcode", verCode);
		params.put("ip", CommonUtil.getIpAddress(context));

		request(context, 0, URL_LOGIN_OR_REGISTER, APIHelper.toSignedMap(true, params), new TypeToken<ResponseBean<User>>() {}, callback);
	}

	/**
	 * Asks the server to send a code to the given mobile number; the result is parsed as a plain
	 * String.
	 */
	public void requestVerificationCode(final Context context, String mobile, OnModelRequestCallback<String> callback) {
		TreeMap<String, String> params = new TreeMap<>();
		params.put("mobile", mobile);
		params.put("ip", CommonUtil.getIpAddress(context));

		request(context, 0, URL_LOGIN_OR_REGISTER_VERIFICATION_CODE, APIHelper.toSignedMap(true, params), new TypeToken<ResponseBean<String>>() {}, callback);
	}

	/**
	 * Checks a mobile number and code pair without logging in; same parameters as
	 * requestQuickLogin but a different endpoint.
	 */
	public void requestVerificationCodeVerify(final Context context, String mobile, String verCode, OnModelRequestCallback<String> callback) {
		TreeMap<String, String> params = new TreeMap<>();
		params.put("mobile", mobile);
		params.put("validcode", verCode);
		params.put("ip", CommonUtil.getIpAddress(context));

		request(context, 0, URL_LOGIN_OR_REGISTER_VERIFICATION_CODE_VERIFY, APIHelper.toSignedMap(true, params), new TypeToken<ResponseBean<String>>() {}, callback);

	}

	/**
	 * Sends only the mobile number, without IP, and parses a VerifyMobileBean.
	 */
	public void requestMobileVerify(final Context context, String mobile, OnModelRequestCallback<VerifyMobileBean> callback) {
		TreeMap<String, String> params = new TreeMap<>();
		params.put("mobile", mobile);

		request(context, 0, URL_LOGIN_OR_REGISTER_MOBILE_PHONE_VERIFY, APIHelper.toSignedMap(true, params), new TypeToken<ResponseBean<VerifyMobileBean>>() {}, callback);
	}

    /**
     * Binds a new mobile number to a user; userId is sent as its decimal string, for example 1024
     * becomes "1024".
     */
    public void requestPhoneBind(final Context context, String mobile, String verCode, long userId, OnModelRequestCallback<PhoneBindBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("validcode", verCode);
        params.put("ip", CommonUtil.getIpAddress(context));
        params.put("userId",String.valueOf(userId));

        request(context, 0, URL_LOGIN_OR_REGISTER_MOBILE_PHONE_BIND, APIHelper.toSignedMap(true, params), new TypeToken<ResponseBean<PhoneBindBean>>() {}, callback);
    }
}
